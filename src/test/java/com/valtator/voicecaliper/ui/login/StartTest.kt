/*
 * Exercises sign-up and the start check under Robolectric with the main looper run by hand: a
 * click only queues work, so idle() runs before each assertion. The first test switches the login
 * screen to registration, meets a mismatched retype, then follows the recorded intent to the main
 * screen. The second writes the config node before the main screen is built and polls until the
 * expired label shows.
 */
package com.valtator.voicecaliper.ui.login

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.android.material.navigation.NavigationBarView
import com.google.firebase.database.FirebaseDatabase
import com.valtator.voicecaliper.MainActivity
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.VoiceApp
import com.valtator.voicecaliper.internal.access.VcConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = VoiceApp::class)
class StartTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The three texts are set and the button clicked before idle(), so the screen reads all fields
     * at the click.
     */
    private fun fill(activity: LoginActivity, email: String, password: String, retype: String) {
        activity.findViewById<EditText>(R.id.email_input).setText(email)
        activity.findViewById<EditText>(R.id.password_input).setText(password)
        activity.findViewById<EditText>(R.id.password_repeat_input).setText(retype)
        activity.findViewById<View>(R.id.login_button).performClick()
        idle()
    }

    @Test
    fun aNewUserRegistersAndReachesTheMainScreenWithItsThreeTabs() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(View.GONE, login.findViewById<View>(R.id.repeat_password_layout).visibility)
        login.findViewById<View>(R.id.switch_mode_button).performClick()
        idle()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.repeat_password_layout).visibility)

        fill(login, "new@user.example", "secret1", "secret2")
        assertNotNull(login.findViewById<EditText>(R.id.password_repeat_input).error)
        // The retype error blocks the start: no activity is recorded.
        assertEquals(null, shadowOf(login).nextStartedActivity)

        fill(login, "new@user.example", "secret1", "secret1")
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        // Robolectric only records the started intent, so the main screen is built separately to
        // count its tabs.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(3, main.findViewById<NavigationBarView>(R.id.bottom_nav).menu.size())
    }

    @Test
    fun aPassedRequiredVersionMarksTheAppExpired() {
        FirebaseDatabase.getInstance().getReference("config").setValue(VcConfig(30, 1000L))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Always polls all 50 rounds, about a second, so work finishing off the main thread can
        // post its result before the check.
        repeat(50) { idle(); Thread.sleep(20) }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.expired_label).visibility)
    }
}
