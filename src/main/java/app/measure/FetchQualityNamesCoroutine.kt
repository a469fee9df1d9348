package app.measure

import kotlinx.coroutines.flow.firstOrNull

/**
 * Returns the first emitted list of quality-class names, or empty if none arrives.
 */
suspend fun MeasureViewModel.fetchQualityNames(): List<String> =
    this.qualityNames.firstOrNull() ?: emptyList()
