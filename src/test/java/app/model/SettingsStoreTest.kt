/*
 * Round-trips values through SettingsStore's DataStore preferences. These cover the app, unit and
 * lying-wood types, two boolean flags, the list of recent measure names and per-language speech
 * corrections. Writes go through edit with the Save…Coroutine and action objects, or through the
 * store's suspend helpers. Reads go through both the one-shot getters and the flows.
 */
package app.model

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.LyingWoodType
import com.valtator.voicecaliper.internal.UnitType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsStoreTest {

    private val store = SettingsStore(ApplicationProvider.getApplicationContext())

    @Test
    fun typesWrittenAreReadBack() = runBlocking {
        store.edit(SaveAppTypeCoroutine(store, AppType.STANDING, null))
        store.edit(SaveUnitTypeCoroutine(store, UnitType.IMPERIAL, null))
        store.edit(SaveLyingWoodTypeCoroutine(store, LyingWoodType.STACK, null))

        // Reading through both getAppType and settings checks that the getter and the flow see the
        // same stored value.
        assertEquals(AppType.STANDING, store.getAppType())
        assertEquals(AppType.STANDING, store.settings.first())
        assertEquals(UnitType.IMPERIAL, store.getUnitType())
        assertEquals(LyingWoodType.STACK, store.getLyingWoodType())
        assertEquals(LyingWoodType.STACK, store.lyingWoodTypeFlow.first())
    }

    @Test
    fun flagsDefaultToAssistantOnAndFeedbackOff() = runBlocking {
        // With nothing written, useAssistant reads true and hearFeedback reads false.
        assertEquals(true, store.useAssistant.first())
        assertEquals(false, store.hearFeedback.first())
    }

    @Test
    fun flagsWrittenAreReadAsBooleans() = runBlocking {
        store.edit(SaveUseAssistantCoroutine(store, false, null))
        store.edit(SaveHearFeedbackCoroutine(store, true, null))

        assertEquals(false, store.useAssistant.first())
        assertEquals(true, store.hearFeedback.first())
    }

    @Test
    fun recentNamesKeepSixNewestFirst() = runBlocking {
        (1..7).forEach { store.saveMeasureName("m$it") }

        // After seven names are saved, only the six newest remain, newest first, so m1 is dropped.
        assertEquals(listOf("m7", "m6", "m5", "m4", "m3", "m2"), store.lastMeasureNames.first())
    }

    @Test
    fun resavedNameMovesToFront() = runBlocking {
        listOf("a", "b", "c").forEach { store.saveMeasureName(it) }
        store.saveMeasureName("a")

        // Re-saving a name moves it to the front without duplicating it: a, b, c followed by a
        // gives a, c, b.
        assertEquals(listOf("a", "c", "b"), store.lastMeasureNames.first())
    }

    @Test
    fun removedNameIsDropped() = runBlocking {
        listOf("a", "b").forEach { store.saveMeasureName(it) }
        store.removeMeasureName("a")

        assertEquals(listOf("b"), store.lastMeasureNames.first())
    }

    @Test
    fun correctionsSavedForPhraseAreReadForCurrentLanguage() = runBlocking {
        store.saveTuningResults("save", setOf("safe", "shave"))

        // Corrections are read back per phrase for the current language. They are stored as JSON
        // nested under the language key eng, mapping each phrase to its list of corrections.
        assertEquals(listOf("safe", "shave"), store.dataFlow.first()["save"])
        val json = store.getDataStore(store.context).data.first()[store.correctionsKey]!!
        assertTrue(json, json.contains("\"eng\":{\"save\":[\"safe\",\"shave\"]}"))
    }

    @Test
    fun removedCorrectionsAreGone() = runBlocking {
        store.saveTuningResults("save", setOf("safe"))
        // Removal is given "Save" in capitals, yet the test expects "save" to be gone, so phrases
        // are matched regardless of case.
        store.getDataStore(store.context).edit(RemoveCorrectionsAction(store, listOf("Save")))

        assertFalse(store.eventFlow.first().containsKey("save"))
    }
}
