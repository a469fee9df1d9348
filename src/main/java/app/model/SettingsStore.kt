package app.model

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.LyingWoodType
import com.valtator.voicecaliper.internal.UnitType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Each key names one stored string, and enums are saved by their constant name.
 */
class SettingsStore(private val context: Context) {
    val lyingMeasureIdKey = stringPreferencesKey("measure_id_lying_key")
    val standingMeasureIdKey = stringPreferencesKey("measure_id_standing_key")
    val languageKey = stringPreferencesKey("language_key")
    val appStartedKey = stringPreferencesKey("app_started_key")
    val useAssistantKey = stringPreferencesKey("use_assistant_key")
    val hearFeedbackKey = stringPreferencesKey("hear_feedback_key")
    val correctionsKey = stringPreferencesKey("corrections_key")
    val appTypeKey = stringPreferencesKey("app_type_key")
    val unitTypeKey = stringPreferencesKey("unit_type_key")
    val lyingWoodTypeKey = stringPreferencesKey("lying_wood_type_key")

    /**
     * Delegate on Context backed by the file "localPrefs"; every getter below reads this one
     * store.
     */
    private val Context.dataStore by preferencesDataStore(
        name = "localPrefs"
    )

    /**
     * Emits again on every store change, applying the same lying default as readAppType.
     */
    val dataFlow: Flow<AppType>
        get() = context.dataStore.data.map { preferences -> readAppType(this, preferences) }

    /**
     * Reads only the current snapshot; an unknown stored name makes valueOf throw instead of
     * falling back.
     */
    suspend fun getAppType(): AppType {
        return context.dataStore.data.map { preferences ->
            preferences[appTypeKey]?.let { AppType.valueOf(it) }
        }.first() ?: AppType.LYING
    }

    /**
     * Returns LOG when nothing has been stored yet.
     */
    suspend fun getLyingWoodType(): LyingWoodType {
        return context.dataStore.data.map { preferences ->
            preferences[lyingWoodTypeKey]?.let { LyingWoodType.valueOf(it) }
        }.first() ?: LyingWoodType.LOG
    }

    /**
     * Returns SI when nothing has been stored yet.
     */
    suspend fun getUnitType(): UnitType {
        return context.dataStore.data.map { preferences ->
            preferences[unitTypeKey]?.let { UnitType.valueOf(it) }
        }.first() ?: UnitType.SI
    }

    companion object {
        /**
         * Lets callers holding a Preferences snapshot, such as inside an edit, decide the type
         * without another read.
         */
        fun readAppType(settings: SettingsStore, preferences: Preferences): AppType {
            return preferences[settings.appTypeKey]?.let { AppType.valueOf(it) } ?: AppType.LYING
        }
    }
}
