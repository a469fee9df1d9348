/*
 * Wraps one preferences DataStore file named localPrefs, reached through the given Context, and
 * gives typed access to it. Reads come in two forms: flows that map every stored snapshot, and
 * suspend getters that take only the first snapshot and fall back to a default when a key is
 * missing (LYING, LOG, SI). Writes go through DataStore's edit, which applies each action object
 * atomically to a MutablePreferences. readAppType is shared by the settings flow and by
 * SaveMeasureNameAction, which uses it to choose the lying or standing measure-name key.
 */
package app.model

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.LyingWoodType
import com.valtator.voicecaliper.internal.UnitType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Each key names one stored value; enums are saved by their constant name, the language by its
 * ordinal, the flags as booleans.
 */
class SettingsStore(val context: Context) {
    /**
     * Separate lying and standing keys keep a recent-names list for each app type; the edit
     * actions pick between them through readAppType.
     */
    val lyingMeasureIdKey = stringPreferencesKey("measure_id_lying_key")
    val standingMeasureIdKey = stringPreferencesKey("measure_id_standing_key")
    val languageKey = intPreferencesKey("language_key")
    val appStartedKey = booleanPreferencesKey("app_started_key")
    val useAssistantKey = booleanPreferencesKey("use_assistant_key")
    val hearFeedbackKey = booleanPreferencesKey("hear_feedback_key")
    val correctionsKey = stringPreferencesKey("corrections_key")
    val appTypeKey = stringPreferencesKey("app_type_key")
    val unitTypeKey = stringPreferencesKey("unit_type_key")
    val lyingWoodTypeKey = stringPreferencesKey("lying_wood_type_key")
    val correctionsAdapter by lazy(CorrectionPhrasesAdapterProvider)

    /**
     * The delegate creates the DataStore on first access and returns that same instance for later
     * accesses through this delegate.
     */
    private val Context.localPrefs by preferencesDataStore(
        name = "localPrefs"
    )

    /**
     * Uses the context passed as the argument, not the constructor's context.
     */
    fun getDataStore(context: Context) = context.localPrefs

    /**
     * Emits the whole Preferences snapshot again after every change.
     */
    fun observeSettings() = context.localPrefs.data

    /**
     * Missing app type maps to LYING, so collectors always get a value.
     */
    val settings: Flow<AppType>
        get() = context.localPrefs.data.map { preferences -> readAppType(preferences) }

    /** Correction phrases of the current language: phrase to the texts heard for it. */
    val dataFlow get() = mapped<Map<String, List<String>>>(0)
    /**
     * An alias; each get builds a new flow rather than reusing the one from dataFlow.
     */
    val eventFlow get() = dataFlow

    /** Recent measure names of the current app type, newest first. */
    val lastMeasureNames get() = mapped<List<String>>(3)
    /**
     * Same flow as lastMeasureNames under a second name.
     */
    val measureNames get() = lastMeasureNames
    val lyingWoodTypeFlow get() = mapped<LyingWoodType>(4)

    /** Use-assistant flag (default true) and hear-feedback flag (default false). */
    val useAssistant get() = mapped<Boolean>(6)
    val hearFeedback get() = mapped<Boolean>(7)

    /**
     * The cast is unchecked, so T must match what the mapper emits for that index; a mismatch only
     * fails when a collector uses the value.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> mapped(index: Int) = IndexedFlowMapper(context.localPrefs.data, this, index) as Flow<T>

    /** Runs one of the compiled edit lambdas (Save*Coroutine, ClearSettingsCoroutine) in one edit. */
    @Suppress("UNCHECKED_CAST")
    suspend fun edit(transform: Function2<*, *, *>) =
        context.localPrefs.edit(transform as suspend (MutablePreferences) -> Unit)

    /**
     * Puts the name first in the current app type's list, drops its older copy and keeps six. For
     * example, saving "B" over "A/-*-/B" stores "B/-*-/A".
     */
    suspend fun saveMeasureName(name: String) = context.localPrefs.edit(SaveMeasureNameAction(this, name))

    suspend fun removeMeasureName(name: String) = context.localPrefs.edit(RemoveMeasureNameAction(this, name))

    /**
     * The last argument is passed as null here.
     */
    suspend fun saveTuningResults(phrase: String, results: Set<String>) =
        edit(SaveCorrectionsCoroutine(this, phrase, results, null))

    /**
     * Reads one snapshot only, so later changes are not seen. A stored name that matches no
     * AppType constant makes valueOf throw IllegalArgumentException.
     */
    suspend fun getAppType(): AppType {
        return context.localPrefs.data.map { preferences ->
            preferences[appTypeKey]?.let { AppType.valueOf(it) }
        }.first() ?: AppType.LYING
    }

    /**
     * Same pattern as getAppType, with LOG as the default.
     */
    suspend fun getLyingWoodType(): LyingWoodType {
        return context.localPrefs.data.map { preferences ->
            preferences[lyingWoodTypeKey]?.let { LyingWoodType.valueOf(it) }
        }.first() ?: LyingWoodType.LOG
    }

    /**
     * Same pattern as getAppType, with SI as the default.
     */
    suspend fun getUnitType(): UnitType {
        return context.localPrefs.data.map { preferences ->
            preferences[unitTypeKey]?.let { UnitType.valueOf(it) }
        }.first() ?: UnitType.SI
    }

    /**
     * Works on a snapshot that is already loaded, so it can run inside map or edit without
     * suspending.
     */
    fun readAppType(preferences: Preferences): AppType {
        return preferences[appTypeKey]?.let { AppType.valueOf(it) } ?: AppType.LYING
    }
}

/**
 * Logs at error level under the tag SettingsStore and includes the stack trace.
 */
internal fun logCorrectionFailure(throwable: Throwable) {
    Log.e("SettingsStore", "corrections", throwable)
}
