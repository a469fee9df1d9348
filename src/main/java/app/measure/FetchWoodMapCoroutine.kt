/*
 * Returns the first settings map from the store, or an empty map if none arrives.
 */
package app.measure

import kotlinx.coroutines.flow.firstOrNull

suspend fun MeasureViewModel.fetchWoodMap(): Map<String, String> =
    this.settingsStore.dataFlow.firstOrNull() ?: emptyMap()
