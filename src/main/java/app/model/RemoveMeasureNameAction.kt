/*
 * Deletes one name from the recent measure names, which are kept as a single string joined by the
 * /-*-/ separator. The standing or lying key is chosen from the type currently stored in the
 * edited preferences.
 */
package app.model

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Removes the given [phrase] from the recent measure names of the currently
 * selected measurement type.
 */
internal class RemoveMeasureNameAction(
    private val settings: SettingsStore,
    private val phrase: String
) : suspend (MutablePreferences) -> Unit {

    override suspend operator fun invoke(edit: MutablePreferences) {
        val appType = settings.readAppType(edit)
        val key = if (appType.isStanding) {
            settings.standingMeasureIdKey
        } else {
            settings.lyingMeasureIdKey
        }
        val currentPhrasesString = edit[key]

        // Matching is exact and case-sensitive and removes every copy. If nothing is stored, the
        // joined result of an empty list is still written to the key.
        val updatedPhrases = (currentPhrasesString?.split("/-*-/")
            ?.filterNot { it == phrase }
            .orEmpty())

        edit[key] = updatedPhrases.joinToString("/-*-/")
    }
}
