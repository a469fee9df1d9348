/*
 * Returns the view model's first species list, or an empty list if none is emitted.
 */
package app.measure

import kotlinx.coroutines.flow.firstOrNull

internal suspend fun MeasureStackViewModel.fetchSpeciesList(): List<String> {
    return speciesNames.firstOrNull() ?: emptyList()
}
