/*
 * Returns the first corrections map emitted, or an empty map if none is.
 */
package app.measure

import app.model.SettingsStore
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun SettingsStore.loadCorrections(): Map<String, List<String>> {
    return dataFlow.firstOrNull() ?: emptyMap()
}
