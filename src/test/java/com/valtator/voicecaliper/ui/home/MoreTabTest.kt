/*
 * Drives the More tab of MainActivity and the setup screen it opens. The switches write to the
 * settings store, signing out goes back to login, a subscription code is refused, help and about
 * show their dialogs, and choices made in setup are stored. The last test also checks that the
 * measuring screens then load the speech model for the chosen language instead of keeping the one
 * the application already holds. Each test builds the tab through moreTab, and every check after a
 * click waits with waitFor, as the work finishes on other dispatchers.
 */
package com.valtator.voicecaliper.ui.home

import android.Manifest
import android.widget.TextView
import app.dialog.PostureFragment
import app.model.Measure
import app.model.StackMeasure
import app.navigation.Navigator
import com.valtator.voicecaliper.ui.measure.MeasureActivity
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import org.robolectric.shadows.ShadowDialog
import org.vosk.Model
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.model.SettingsStore
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.valtator.voicecaliper.MainActivity
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.SetupActivity
import com.valtator.voicecaliper.VoiceApp
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.ui.login.LoginActivity
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = VoiceApp::class)
class MoreTabTest {
    /**
     * Fetched from the application's container on each use.
     */
    private val store get() =
        (ApplicationProvider.getApplicationContext<VoiceApp>().generatedComponent() as AppContainer).localStore.get() as SettingsStore

    /**
     * Advances the main looper 20 ms at a time, up to 300 times, and fails if the condition never
     * holds.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached")
    }

    /** The main screen on its More tab, for a user signed in with the given e-mail (or none). */
    private fun moreTab(email: String?): MainActivity {
        // Signing out first keeps a user from an earlier test from carrying over.
        FirebaseAuth.getInstance().signOut()
        // The account creation is not awaited, so tests that need the signed-in state wait for the
        // buttons that depend on it.
        if (email != null) FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<NavigationBarView>(R.id.bottom_nav).selectedItemId = R.id.more
        // Waits until the assistant switch is shown checked, the state the tests start from.
        waitFor { activity.findViewById<SwitchCompat>(R.id.use_assistant_switch)?.isChecked == true }
        return activity
    }

    @Test
    fun theSwitchesStoreTheirSettings() {
        val activity = moreTab(null)
        // With no user, the status shows the logged-out text.
        assertEquals(activity.getString(R.string.more_status_logged_out), activity.findViewById<android.widget.TextView>(R.id.status_tv).text)
        activity.findViewById<View>(R.id.use_assistant_switch).performClick()
        activity.findViewById<View>(R.id.hear_feedback_switch).performClick()
        // The assistant switch starts on and the feedback switch off, so one click each stores
        // false and true.
        waitFor { runBlocking { !store.useAssistant.first() && store.hearFeedback.first() } }
    }

    @Test
    fun signingOutReturnsToTheLoginScreen() {
        val activity = moreTab("out@example.com")
        waitFor { activity.findViewById<View>(R.id.logout_btn).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.logout_btn).performClick()
        // Signing out opens the login screen, finishes this one and leaves no current user.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun aSubscriptionCodeIsRefused() {
        val activity = moreTab("code@example.com")
        waitFor { activity.findViewById<View>(R.id.subscribe_btn).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.subscribe_btn).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("UpgradeDialog")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("UpgradeDialog")!!.requireView()
        dialog.findViewById<TextInputEditText>(R.id.code_input).setText("CODE-1234")
        dialog.findViewById<View>(R.id.upgrade_now_button).performClick()
        // The code is refused with a toast, and the status still shows no subscription.
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.upgrade_code_refused) }
        assertEquals(activity.getString(R.string.more_no_subscription), activity.findViewById<android.widget.TextView>(R.id.status_tv).text)
    }

    @Test
    fun aUnitTypeAndLanguageChosenInSetupAreStoredAndTheModelFollows() {
        val activity = moreTab(null)
        // Help shows the measuring tips, About the app's name and the version label.
        activity.findViewById<View>(R.id.help_btn).performClick()
        // Help opens the measuring tips dialog under the tag TipsDialog.
        waitFor { activity.supportFragmentManager.findFragmentByTag("TipsDialog") is PostureFragment }
        activity.findViewById<View>(R.id.about_btn).performClick()
        val about = ShadowDialog.getLatestDialog()
        // About shows the version label as its message.
        assertEquals("v1.0_29", about.findViewById<TextView>(android.R.id.message).text.toString())
        about.dismiss()

        activity.findViewById<View>(R.id.settings_btn).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SetupActivity::class.java.name, intent.component!!.className)
        val setup = Robolectric.buildActivity(SetupActivity::class.java, intent).setup().get()
        // The setup screen opens with the current unit, SI, selected.
        waitFor { setup.findViewById<RadioButton>(R.id.setup_si_rb).isChecked }
        // The settings screen opens the lists and the voice tuning.
        for ((button, screen) in listOf(R.id.setup_species_btn to "SpeciesActivity", R.id.setup_qualities_btn to "QualitiesActivity",
                R.id.setup_tuning_btn to "TuningPhrasesMenuActivity")) {
            setup.findViewById<View>(button).performClick()
            // Each button starts the screen whose class name ends with the paired name.
            assertTrue(shadowOf(setup).nextStartedActivity.component!!.className.endsWith(screen))
        }
        val app = ApplicationProvider.getApplicationContext<VoiceApp>()
        // An English model is placed on the application before the language changes, so the test
        // can see it replaced.
        app.model = Model("model-en")
        setup.findViewById<View>(R.id.setup_imperial_rb).performClick()
        setup.findViewById<View>(R.id.setup_de_rb).performClick()
        // Choosing imperial and German, then start, finishes the setup screen and stores the unit.
        setup.findViewById<View>(R.id.setup_start_btn).performClick()
        waitFor { setup.isFinishing }
        assertEquals(UnitType.IMPERIAL, runBlocking { store.getUnitType() })

        // The English model loaded before is dropped: both measuring screens unpack the German one.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        Navigator.navigate(activity, Measure("M1", 1L))
        val log = Robolectric.buildActivity(MeasureActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The lying-wood screen replaces the held model with the German one.
        waitFor { app.model?.path?.endsWith("/model-de") == true }
        // Shutting down the speech service stops its work before the next screen starts.
        log.speechService?.shutdown()
        // Clearing the model makes the stack screen load one itself.
        app.model = null
        Navigator.navigate(activity, StackMeasure("S1", 1L))
        val stack = Robolectric.buildActivity(MeasureStackActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The stack screen loads the German model as well.
        waitFor { app.model?.path?.endsWith("/model-de") == true }
        stack.speechService?.shutdown()
    }
}
