/*
 * Checks voice tuning end to end. A phrase is picked from the phrase list, spoken samples are
 * recorded on the tuning screen and stored in SettingsStore as corrections. VoiceNumberParser then
 * takes these as aliases and maps a sample back to its number. The second test clears one section
 * and keeps the corrections of others. Lists are made to build rows by forcing a layout, and waits
 * poll the main looper because recognition and storage finish off it.
 */
package tuning

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.model.SettingsStore
import app.voice.IntResult
import app.voice.TextUtterance
import app.voice.VoiceNumberParser
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.VoiceApp
import com.valtator.voicecaliper.ui.tuning.TuningActivity
import com.valtator.voicecaliper.ui.tuning.TuningPhrasesMenuActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.vosk.android.SpeechService

@RunWith(RobolectricTestRunner::class)
@Config(application = VoiceApp::class)
class TuningTest {
    private val app get() = ApplicationProvider.getApplicationContext<VoiceApp>()
    /**
     * The store comes from the app's own component, so the tests see what the screens wrote.
     */
    private val store get() = (app.generatedComponent() as AppContainer).localStore.get() as SettingsStore
    private fun corrections() = runBlocking { store.dataFlow.first() }

    /**
     * Up to 200 rounds of running the main looper, checking, then sleeping 10 ms, about two
     * seconds plus the work. The check comes right after idling, so a condition that is already
     * met returns at once.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The row of the phrase list (or the sample list) showing [text], scrolled into view. */
    private fun RecyclerView.row(text: String): View {
        for (position in 0 until adapter!!.itemCount) {
            scrollToPosition(position)
            measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            layout(0, 0, 720, 1280)
            (0 until childCount).map { getChildAt(it) }.firstOrNull { row ->
                listOf(row, row.findViewById(R.id.section_title), row.findViewById(R.id.titleText)).any { (it as? TextView)?.text == text }
            }?.let { return it }
        }
        throw AssertionError("no row $text")
    }

    /** Opens the phrase list, taps [phrase] and presses [button] in its dialog. */
    private fun ActivityScenario<TuningPhrasesMenuActivity>.phraseDialog(phrase: String, button: Int) = onActivity { menu ->
        val list = menu.findViewById<RecyclerView>(R.id.list)
        // The list fills asynchronously; waiting for over 400 items keeps row() from searching a
        // partial list.
        waitUntil { list.adapter!!.itemCount > 400 }
        list.row(phrase).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = menu.supportFragmentManager.findFragmentByTag("PhraseActionDialog") as DialogFragment
        assertEquals(phrase, dialog.requireView().findViewById<TextView>(R.id.phraseLabel).text)
        dialog.requireView().findViewById<View>(button).performClick()
    }

    @Test
    fun samplesRecordedForANumberBecomeItsCorrectionsThatTheParserHears() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val menu = ActivityScenario.launch(TuningPhrasesMenuActivity::class.java)
        var tuning: Intent? = null
        menu.phraseDialog("12", R.id.actionOk)
        // The tuning screen is only recorded as an intent, so it is captured here and launched
        // below.
        menu.onActivity { waitUntil { shadowOf(it).nextStartedActivity?.also { intent -> tuning = intent } != null } }
        assertEquals("12", tuning!!.getStringExtra("phrase_key"))

        // The first model load makes recognition ready; each tapped slot hears one sample.
        ActivityScenario.launch<TuningActivity>(tuning).use { scenario ->
            scenario.onActivity { activity ->
                waitUntil { activity.viewModel.state.value.recognitionReady }
                assertNotNull(app.model)
                val slots = activity.binding.recycler
                // Each tapped slot listens for one sample, and the result list grows by it before
                // the next slot is tapped.
                for ((slot, words) in listOf("Sample 1" to "twelfth", "Sample 2" to "twelve please")) {
                    slots.row(slot).performClick()
                    assertTrue(SpeechService.say(words))
                    waitUntil { activity.viewModel.state.value.results.lastOrNull() == words }
                }
                // With no slot tapped nothing listens, so a further word is refused.
                assertFalse(SpeechService.say("noise"))
                // The tips dialog opens from the menu and closes with its button.
                activity.onOptionsItemSelected(RoboMenuItem(R.id.action_tuning_tips))
                shadowOf(Looper.getMainLooper()).idle()
                val tips = activity.supportFragmentManager.findFragmentByTag("TuningTipsDialog") as DialogFragment
                tips.requireView().findViewById<View>(R.id.close_button).performClick()
                shadowOf(Looper.getMainLooper()).idle()
                assertNull(activity.supportFragmentManager.findFragmentByTag("TuningTipsDialog"))
                activity.binding.button.performClick()
                waitUntil { activity.isFinishing }
            }
        }
        // The samples are read only after the screen has finished, and they come back in the order
        // they were recorded.
        val stored = corrections()
        assertEquals(listOf("twelfth", "twelve please"), stored["12"])

        val parser = VoiceNumberParser(0).apply { aliases = stored }
        val heard = runBlocking {
            // UNDISPATCHED subscribes before send(), so neither of the two events is missed.
            val events = async(start = CoroutineStart.UNDISPATCHED) { parser.events.take(2).toList() }
            // The recognizer-style text twelfth arrives first as a TextUtterance, then as
            // IntResult(12) through the alias.
            parser.send("\n  \"text\" : \"twelfth\"\n")
            events.await()
        }
        assertEquals(listOf(TextUtterance("twelfth"), IntResult(12)), heard)

        // Removing the corrections for 12 goes through the same dialog, and the store empties them
        // asynchronously.
        menu.phraseDialog("12", R.id.actionRemove)
        waitUntil { corrections()["12"] == null }
        menu.close()
    }

    @Test
    fun clearingASectionRemovesOnlyItsCorrections() {
        runBlocking {
            store.saveTuningResults("12", setOf("twelfth"))
            store.saveTuningResults("save", setOf("safe"))
        }
        ActivityScenario.launch(TuningPhrasesMenuActivity::class.java).use { scenario ->
            scenario.onActivity { menu ->
                val list = menu.findViewById<RecyclerView>(R.id.list)
                waitUntil { list.adapter!!.itemCount > 400 }
                // Tuned phrases carry the end icon.
                waitUntil { (list.row("save") as TextView).compoundDrawablesRelative[2] != null }
                assertNull((list.row("13") as TextView).compoundDrawablesRelative[2])
                // Clearing the Numbers section drops the samples for 12, while those for save, in
                // another section, remain.
                list.row("Numbers").findViewById<View>(R.id.section_clear).performClick()
                waitUntil { corrections()["12"] == null }
            }
        }
        assertEquals(listOf("safe"), corrections()["save"])
    }
}
