/*
 * Drives the wood-log and stack measuring screens with words that SpeechService.say feeds to their
 * recognizer. It then checks the fields, the rows the DAOs hold for the guest user, and the
 * dialogs and screens that follow. Each screen is opened from the intent Navigator builds and kept
 * in opened so release() can shut its recognizer down. say() asserts that the words were taken and
 * waits for their effect, so the steps run strictly one after another.
 */
package com.valtator.voicecaliper.ui.measure

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.speech.tts.TextToSpeech
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.dialog.PostureFragment
import app.dialog.PremiumFragment
import app.model.Measure
import app.model.StackMeasure
import app.navigation.Navigator
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.VoiceApp
import com.valtator.voicecaliper.internal.db.WoodLying
import com.valtator.voicecaliper.internal.db.WoodStack
import com.valtator.voicecaliper.ui.login.LoginActivity
import com.valtator.voicecaliper.ui.container
import com.valtator.voicecaliper.ui.io
import com.valtator.voicecaliper.ui.waitUntil
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.vosk.android.SpeechService

@RunWith(RobolectricTestRunner::class)
@Config(application = VoiceApp::class)
class MeasureScreensTest {
    private val app = ApplicationProvider.getApplicationContext<VoiceApp>()
    /**
     * The tests seed and read rows straight through the app's own DAOs to check what the screens
     * store.
     */
    private val woods = AppContainer.getWoodDao(container())
    private val stacks = AppContainer.getStackDao(container())
    private val opened = mutableListOf<Activity>()

    /** The stand-in microphone is one for the process: the screens of a test give it up. */
    @After
    fun release() = opened.forEach { (it as? MeasureActivity)?.speechService?.shutdown(); (it as? MeasureStackActivity)?.speechService?.shutdown() }

    /** Opens the screen of the item as the Home tab does, through the navigator's intent. */
    private fun <A : Activity> open(type: Class<A>, item: app.model.Destination, micAllowed: Boolean = true): A {
        // The permission is set before the screen is created, so its start-up check already sees
        // it.
        if (micAllowed) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO) else shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        val home = Robolectric.buildActivity(Activity::class.java).create().get()
        Navigator.navigate(home, item)
        return Robolectric.buildActivity(type, shadowOf(home).nextStartedActivity).setup().get().also { opened += it }
    }

    /** Says the words and waits for what they do on the screen. */
    private fun say(words: String, done: () -> Boolean) {
        // say() is false while nothing listens, as during spoken feedback, so a dropped word fails
        // here rather than as a timeout.
        assertTrue(SpeechService.say(words))
        waitUntil(done)
    }

    private fun wood() = open(MeasureActivity::class.java, Measure("M1", 1000L)).also { a ->
        waitUntil { a.speechService != null && a.binding.speciesSpinner.adapter != null && a.binding.qualitySpinner.adapter != null }
    }

    @Test
    fun spokenLogIsSavedInWoodAndUndone() {
        val a = wood()
        waitUntil { a.binding.woodIdEt.text.toString() == "1" }
        // A number fills the active field and moves the focus on: 32 lands as 32.0 in diameter,
        // and height becomes active.
        say("thirty two") { a.binding.diameterEt.text.toString() == "32.0" && a.binding.heightView.isActivated }
        say("twelve point five") { a.binding.heightEt.text.toString() == "12.5" }
        say("species") { a.binding.speciesView.isActivated }
        say("oak") { a.binding.speciesSpinner.selectedItem == "Oak" }
        say("quality") { a.binding.qualityClassView.isActivated }
        say("b") { a.binding.qualitySpinner.selectedItem == "B" }

        say("save") { a.binding.woodIdEt.text.toString() == "2" && a.binding.countText.text.toString() == "1" }
        val row = io { woods.getLying("M1", "1", "guest") }!!
        // The row carries measurement M1 and time 1000 from the opened Measure, the user guest,
        // and the rowId the database gave it.
        assertEquals(WoodLying("1", 32.0, 12.5, "Oak", 1000L, "M1", "guest", "B", row.rowId), row)
        assertTrue(a.binding.logText.text.contains("thirty two, "))

        // Cancel takes back the last log: the id returns to 1 and the row is gone.
        say("cancel") { a.binding.woodIdEt.text.toString() == "1" }
        assertNull(io { woods.getLying("M1", "1", "guest") })
    }

    @Test
    fun pastTheFreeLimitTheUpgradeOfferOpensInsteadOfSaving() {
        (1..20).forEach { io { woods.insert(WoodLying("$it", 30.0, null, "Oak", 1L, "M0", "guest", "A", 0L)) } }
        val a = wood()
        a.binding.woodIdEt.setText("21")
        a.binding.diameterEt.setText("30")
        a.binding.measureAction.performClick()
        waitUntil { (a.supportFragmentManager.findFragmentByTag("UpgradeDialog") as? PremiumFragment)?.view != null }
        // The count stays 20: the offer replaced the save.
        assertEquals(20, io { woods.getWoodCount("guest", 0L) })

        // A guest is offered sign-in there, which opens the sign-in screen.
        a.supportFragmentManager.findFragmentByTag("UpgradeDialog")!!.requireView().findViewById<View>(R.id.sign_in_now_button).performClick()
        // The screen may have started other activities first, so every recorded intent is drained
        // until null, and any of them may be the sign-in screen.
        assertTrue(LoginActivity::class.java.name in generateSequence { shadowOf(a).nextStartedActivity }.map { it.component?.className })
    }

    @Test
    fun spokenFeedbackIsReadAloudAndTheRecognizerDoesNotHearIt() {
        val a = wood()
        // The screen asks for the voice-data check; answering it with a pass and then reporting a
        // successful init lets it speak.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null)
        shadowOf(a.tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        say("height") { shadowOf(a.tts).lastSpokenText == a.getString(R.string.phone_noavaialble) }
        say("forty") { shadowOf(a.tts).lastSpokenText == "40" }
        // While an utterance plays, the recognizer takes no words; after it ends, it takes them
        // again, so spoken feedback is not heard back as input.
        shadowOf(a.tts).utteranceProgressListener.onStart("u")
        assertFalse(SpeechService.say("five"))
        shadowOf(a.tts).utteranceProgressListener.onDone("u")
        assertTrue(SpeechService.say("five"))
    }

    @Test
    fun theMenuShowsThePostureTips() {
        val a = wood()
        shadowOf(a).clickMenuItem(R.id.showInfomation)
        waitUntil { (a.supportFragmentManager.findFragmentByTag("TipsDialog") as? PostureFragment)?.view != null }
        val tips = a.supportFragmentManager.findFragmentByTag("TipsDialog")!!.requireView().findViewById<TextView>(R.id.posture_textview)
        assertEquals(a.getString(R.string.qs_measure_sampling_instruction), tips.text.toString())
    }

    @Test
    fun withoutTheMicrophoneNoRecognizerStarts() {
        val a = open(MeasureActivity::class.java, Measure("M1", 1000L), micAllowed = false)
        // Both screens get the same denied result by hand: the wood screen stays open with a
        // toast, the stack screen closes, and neither creates a recognizer.
        a.onRequestPermissionsResult(111, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(a.getString(R.string.txt_sound_not_initialize), ShadowToast.getTextOfLatestToast())
        val s = open(MeasureStackActivity::class.java, StackMeasure("S1", 1000L), micAllowed = false)
        s.onRequestPermissionsResult(111, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(s.isFinishing)
        assertNull(a.speechService ?: s.speechService)
    }

    @Test
    fun spokenStackIsSavedInStackAndUndone() {
        val a = open(MeasureStackActivity::class.java, StackMeasure("S1", 1000L))
        val b = a.binding
        waitUntil { a.speechService != null && b.woodIdEt.text.toString() == "1" && b.speciesSpinner.adapter != null }
        assertTrue(app.model!!.path.endsWith("/model-en"))
        // The stack fields are asked in the order length, width, height, and each number moves the
        // focus to the next.
        say("five") { b.lengthEt.text.toString() == "5.0" && b.widthLabel.isActivated }
        say("one point five") { b.widthEt.text.toString() == "1.5" && b.heightLabel.isActivated }
        say("two") { b.heightEt.text.toString() == "2.0" }
        say("species") { b.speciesLabel.isActivated }
        say("oak") { b.speciesSpinner.selectedItem == "Oak" }

        assertEquals(listOf("m", "m", "m"), listOf(b.lengthUnitTv, b.heightUnitTv, b.widthUnitTv).map { it.text.toString() })
        say("save") { b.woodIdEt.text.toString() == "2" && b.countTv.text.toString() == "1" }
        // The DAO answers with a flow; first() takes its current list, which must hold exactly
        // this one row.
        val row = io { stacks.findByMeasureAndUser("S1", "guest").first() }.single()
        // The constructor takes height (2.0) before width (1.5), unlike the spoken order, and
        // quality is A although none was spoken.
        assertEquals(WoodStack("1", 5.0, 2.0, 1.5, "Oak", 1000L, "S1", "guest", "A", row.rowId), row)

        say("cancel") { b.woodIdEt.text.toString() == "1" }
        assertEquals(0, io { stacks.findByMeasureAndUser("S1", "guest").first() }.size)
    }
}
