/*
 * Returns the first emitted species name list, or an empty list if none arrives.
 */
package app.measure

import kotlinx.coroutines.flow.firstOrNull

suspend fun MeasureViewModel.fetchSpeciesList(): List<String> =
    this.speciesNames.firstOrNull() ?: emptyList()
