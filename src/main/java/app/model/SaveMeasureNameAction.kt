package app.model

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Records a spoken measure name as the most recent in the list for the stored app type.
 */
class SaveMeasureNameAction(
    private val settings: SettingsStore,
    private val phrase: String
) : suspend (MutablePreferences) -> Unit {
    // Moves the phrase to the front of the stored list and keeps at most six entries.
    override suspend operator fun invoke(preferences: MutablePreferences) {
        // Standing and lying modes keep separate lists, chosen by the stored app type, which reads
        // as lying when unset.
        val isStanding = settings.readAppType(preferences).isStanding
        val key = if (isStanding) settings.standingMeasureIdKey else settings.lyingMeasureIdKey
        val current = preferences[key]
        // Drops any earlier copy of the phrase, so it appears at most once after reinsertion.
        val items = current?.split("/-*-/")?.filter { it != phrase } ?: emptyList()
        // For example, stored "a/-*-/b" with phrase "b" becomes "b/-*-/a".
        val newValue = (listOf(phrase) + items)
            .take(6)
            .joinToString("/-*-/")
        // Always writes, even when the phrase was already first; seven stored names plus a new
        // phrase keep the phrase and the first five.
        preferences[key] = newValue
    }
}
