/*
 * Drives the home screen of MainActivity. It covers starting a measure from a typed name, the list
 * of recent names with its tip and remove dialogs, and the history tab with its delete
 * confirmation and wood-type tabs. Each test builds its own activity through Robolectric when the
 * test instance is created, and reads the settings store and DAOs from the app container. Work
 * started by a click finishes on other dispatchers, so every check that follows waits on the main
 * looper with waitFor.
 */
package com.valtator.voicecaliper.ui.home

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.model.SettingsStore
import com.google.android.material.navigation.NavigationBarView
import com.google.android.material.tabs.TabLayout
import com.valtator.voicecaliper.MainActivity
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.VoiceApp
import com.valtator.voicecaliper.internal.LyingWoodType
import com.valtator.voicecaliper.internal.db.WoodLying
import com.valtator.voicecaliper.ui.measure.MeasureActivity
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import kotlinx.coroutines.Dispatchers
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

@RunWith(RobolectricTestRunner::class)
@Config(application = VoiceApp::class)
class HomeTabsTest {
    /**
     * A getter, so the container is fetched from the application on each use.
     */
    private val container get() = ApplicationProvider.getApplicationContext<VoiceApp>().generatedComponent() as AppContainer
    private val store get() = container.localStore.get() as SettingsStore
    /**
     * Created and brought to the resumed state when the test instance is made.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Runs the main looper until the condition holds (work on other dispatchers comes back to it). */
    private fun waitFor(condition: () -> Boolean) {
        // Up to 300 rounds of 20 ms of looper time plus a 10 ms sleep, after which the test fails.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached")
    }

    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)

    /**
     * Waits until the home tab's start button exists, types the name and presses start.
     */
    private fun start(name: String) {
        waitFor { view<View>(R.id.start_measure_btn) != null }
        view<EditText>(R.id.measure_name_et).setText(name)
        view<Button>(R.id.start_measure_btn).performClick()
    }

    @Test
    fun aNameStartsTheMeasureAndIsKeptAmongTheRecentNames() {
        // Seconds since the epoch; the started screen's measure_time must not be earlier than
        // this.
        val before = System.currentTimeMillis() / 1000
        // Spaces around the name are trimmed, so the extra carries A1.
        start(" A1 ")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MeasureActivity::class.java.name, started.component!!.className)
        assertEquals("A1", started.getStringExtra("measure_id"))
        assertTrue(started.getLongExtra("measure_time", 0) >= before)

        val recent = view<RecyclerView>(R.id.last_measures_rv)
        // childCount is checked as well, so the row has been laid out and not only counted by the
        // adapter.
        waitFor { recent.adapter!!.itemCount == 1 && recent.childCount == 1 }
        assertEquals(View.VISIBLE, view<View>(R.id.last_measures_tv).visibility)

        // The stack choice is stored and opens the stack screen.
        view<View>(R.id.second_wood_type_rb).performClick()
        // The radio button's choice is read back from the store.
        waitFor { runBlocking { store.getLyingWoodType() } == LyingWoodType.STACK }
        start("S1")
        assertEquals(MeasureStackActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        waitFor { runBlocking { store.lastMeasureNames.first() }.size == 2 }
        // The newest name comes first.
        assertEquals("S1", runBlocking { store.lastMeasureNames.first() }.first())

        // A row's tip shows its name; its remove icon asks, then removes it from the recent names.
        waitFor { recent.childCount == 2 }
        val fragments = activity.supportFragmentManager
        // Row 0 is S1, so its tip dialog shows S1.
        recent.getChildAt(0).findViewById<View>(R.id.recent_tip_iv).performClick()
        waitFor { fragments.findFragmentByTag("RemoveIdTipDialog")?.view != null }
        assertEquals("S1", fragments.findFragmentByTag("RemoveIdTipDialog")!!.requireView().findViewById<TextView>(R.id.message_tv).text.toString())
        recent.getChildAt(0).findViewById<View>(R.id.recent_remove_iv).performClick()
        waitFor { fragments.findFragmentByTag("RemoveIdDialog")?.view != null }
        // Confirming the remove dialog drops S1 from the stored names and from the list.
        fragments.findFragmentByTag("RemoveIdDialog")!!.requireView().findViewById<View>(R.id.remove_clear_btn).performClick()
        waitFor { recent.adapter!!.itemCount == 1 }
        assertEquals(listOf("A1"), runBlocking { store.lastMeasureNames.first() })
    }

    @Test
    fun anEmptyNameIsRefused() {
        start("   ")
        // A name made only of spaces starts nothing and sets the error text on the name field.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.home_empty_measure_name), view<EditText>(R.id.measure_name_et).error)
    }

    @Test
    fun historyListsTheSavedMeasuresAndDeletesOneAfterConfirming() {
        val woods = AppContainer.getWoodDao(container)
        runBlocking(Dispatchers.IO) {
            // Each measure gets one lying wood under the user guest, so the history tab lists
            // both.
            for (id in listOf("M1", "M2")) woods.insert(WoodLying("1", 30.0, 4.0, "Oak", 1L, id, "guest", "A", 0))
        }
        view<NavigationBarView>(R.id.bottom_nav).selectedItemId = R.id.history
        waitFor { view<RecyclerView>(R.id.history_rv)?.childCount == 2 }
        val list = view<RecyclerView>(R.id.history_rv)

        list.getChildAt(0).findViewById<View>(R.id.measure_delete_iv).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("RemoveMeasureDialog")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("RemoveMeasureDialog")!!
        // The first row is M1, and the confirmation names it.
        assertEquals("M1", dialog.requireView().findViewById<TextView>(R.id.remove_message_tv).text)
        dialog.requireView().findViewById<View>(R.id.remove_clear_btn).performClick()

        waitFor { list.childCount == 1 }
        // Only the wood rows of M1 were deleted.
        assertEquals(listOf("M2"), runBlocking { woods.getMeasureIds("guest").first() })
        assertEquals("M2", list.getChildAt(0).findViewById<TextView>(R.id.measure_id_tv).text)

        // The STACK tab is stored and lists the stack measures, of which there are none.
        view<TabLayout>(R.id.history_tabs).getTabAt(1)!!.select()
        // Selecting the second tab stores STACK. With no stacks saved, the list empties and the
        // empty notice shows.
        waitFor { runBlocking { store.getLyingWoodType() } == LyingWoodType.STACK && list.childCount == 0 }
        assertEquals(View.VISIBLE, view<View>(R.id.no_items_tv).visibility)
    }
}
