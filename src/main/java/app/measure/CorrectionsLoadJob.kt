package app.measure

import app.model.MeasureRepository
import kotlinx.coroutines.flow.firstOrNull

/**
 * Takes only the first emission; an empty or finished flow yields an empty map.
 */
internal suspend fun MeasureRepository.CorrectionsLoadJob(): Map<String, String> {
    return dataFlow.firstOrNull() ?: emptyMap()
}
