/*
 * Checks the preview screens of one measure against the app's real database. Rows are written
 * straight through the DAOs taken from the app container, and the screen is launched with a
 * measure_id extra. The test then clicks rows, dialogs and menu items and reads the result back
 * from the DAOs and from the exported CSV files. All rows use the user guest, whose rows these
 * screens list. Saves and reloads happen on other threads, so each step waits with waitUntil
 * before asserting, and dialog lookups wait until the fragment has a view.
 */
package com.valtator.voicecaliper.ui

import android.content.Intent
import android.os.Environment
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.AppContainer
import app.dialog.ConfirmDialogFragment
import app.dialog.StackDetailFragment
import app.dialog.WoodDetailFragment
import androidx.datastore.preferences.core.edit
import app.model.SettingsStore
import com.opencsv.CSVReader
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.VoiceApp
import com.valtator.voicecaliper.internal.db.WoodLying
import com.valtator.voicecaliper.internal.db.WoodStack
import com.valtator.voicecaliper.internal.db.WoodStanding
import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity
import com.valtator.voicecaliper.ui.mellavex.MellaVexActivity
import java.io.File
import java.io.FileReader
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = VoiceApp::class)
class MeasurePreviewTest {
    private val c = container()
    private val woods = AppContainer.getWoodDao(c)
    private val trees = AppContainer.getStandingDao(c)
    private val stacks = AppContainer.getStackDao(c)

    /**
     * Starts activity A for one measure; the screen reads which measure to show from the
     * measure_id extra.
     */
    private inline fun <reified A : FragmentActivity> open(measureId: String) = ActivityScenario.launch<A>(
        Intent(ApplicationProvider.getApplicationContext(), A::class.java).putExtra("measure_id", measureId))

    /**
     * Waits until a fragment of type D is attached and has created its view, then returns it.
     * single fails the test if more than one is present.
     */
    private inline fun <reified D> FragmentActivity.dialog(): D {
        waitUntil { supportFragmentManager.fragments.any { it is D && it.view != null } }
        return supportFragmentManager.fragments.filterIsInstance<D>().single()
    }

    /**
     * Once the adapter is set, selects the spinner entry whose adapter item equals name; first
     * fails if no entry matches.
     */
    private fun Spinner.pick(name: String) {
        waitUntil { adapter != null }
        setSelection((0 until adapter.count).first { adapter.getItem(it) == name })
    }

    /**
     * Reads a whole exported file from the app's external Documents directory as rows of cells,
     * which are turned into lists for comparison.
     */
    private fun exported(name: String) = CSVReader(FileReader(File(
        ApplicationProvider.getApplicationContext<VoiceApp>().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), name))).readAll()

    @Test
    fun woodsOfTheMeasureAreListedEditedDeletedAndExported() {
        val oak = io { woods.insert(WoodLying("1", 40.0, 5.0, "Oak", 100, "m1", "guest", "A", 0)) }
        io { woods.insert(WoodLying("2", 30.0, 4.0, "Beech", 100, "m1", "guest", "B", 0)) }
        // A row of measure m2 with the same user checks that listing and deleting stay inside m1.
        io { woods.insert(WoodLying("3", 30.0, 4.0, "Beech", 100, "m2", "guest", "B", 0)) }
        open<MellaVexActivity>("m1").onActivity { a ->
            val list = a.binding.value.recycler
            // Only the two m1 rows are listed; the m2 row is not.
            waitUntil { list.adapter!!.itemCount == 2 }
            assertEquals("Oak/A", list.row(0).findViewById<TextView>(R.id.titleText).text.toString())

            shadowOf(a).clickMenuItem(R.id.action_generate_excel)
            // The test waits for the confirmation dialog to appear before it reads the exported
            // file.
            a.dialog<ConfirmDialogFragment>()
            // The volumes match pi times the squared radius times the length, kept to two
            // decimals. A 0.2 m radius and 5 m give 0.628, listed as 0.62; a 0.15 m radius and 4 m
            // give 0.283, listed as 0.28.
            assertEquals(listOf(listOf("No", "Species", "Quality", "Length[m]", "Diameter[cm]", "Volume[m³]"),
                listOf("1", "Oak", "A", "5.0", "40.0", "0.62"), listOf("2", "Beech", "B", "4.0", "30.0", "0.28")),
                exported("m1_lying.csv").map { it.toList() })

            list.row(0).performClick()
            var dialog = a.dialog<WoodDetailFragment>()
            dialog.requireView().findViewById<EditText>(R.id.fieldLength).setText("6.5")
            // The detail dialog edits the length and picks quality C from its spinner; nextAction
            // saves the changes.
            dialog.requireView().findViewById<Spinner>(R.id.items).pick("C")
            dialog.requireView().findViewById<TextView>(R.id.nextAction).performClick()
            // The save runs off the main thread, so the test waits for the stored length before
            // comparing.
            waitUntil { io { woods.getLying("m1", "1", "guest") }?.length == 6.5 }
            // The whole row matches with oak's row id, so the edit updated the row in place
            // instead of adding one.
            assertEquals(WoodLying("1", 40.0, 6.5, "Oak", 100, "m1", "guest", "C", oak), io { woods.getLying("m1", "1", "guest") })
            waitUntil { list.row(0).findViewById<TextView>(R.id.lengthText).text == "6.5 m" }

            list.row(1).performClick()
            dialog = a.dialog<WoodDetailFragment>()
            // In this dialog the flatTooltip view deletes the open row.
            dialog.requireView().findViewById<TextView>(R.id.flatTooltip).performClick()
            waitUntil { list.adapter!!.itemCount == 1 }
            assertEquals(listOf("1"), io { woods.loadWoods("m1", "guest").first() }.map { it.woodId })
            // The m2 row with the same wood id is untouched.
            assertEquals(1, io { woods.loadWoods("m2", "guest").first() }.size)
        }
    }

    @Test
    fun imperialWoodsShowFeetAndCubicFeet() {
        val store = c.localStore.get() as SettingsStore
        // The unit setting is written before the screen starts, so the screen reads imperial from
        // the start.
        io { store.getDataStore(ApplicationProvider.getApplicationContext()).edit { it[store.unitTypeKey] = "IMPERIAL" } }
        io { woods.insert(WoodLying("1", 40.0, 5.0, "Oak", 100, "m1", "guest", "A", 0)) }
        open<MellaVexActivity>("m1").onActivity { a ->
            val list = a.binding.value.recycler
            waitUntil { list.adapter!!.itemCount == 1 }
            // 5 m divided by 0.3048 is 16.40 ft, shown as 16.4 ft.
            assertEquals("16.4 ft", list.row(0).findViewById<TextView>(R.id.lengthText).text.toString())
            // The view with id thicknessTv shows the volume. 0.62 m³ times about 35.31 gives 21.9
            // ft³, so the conversion starts from the two-decimal metric value rather than 0.628.
            assertEquals("21.9 ft³", list.row(0).findViewById<TextView>(R.id.thicknessTv).text.toString())
        }
    }

    @Test
    fun standingTreesAreEditedAndDeletedInTheTreeTable() {
        val store = c.localStore.get() as SettingsStore
        // With the app type set to STANDING, the same screen reads and writes the tree table.
        io { store.getDataStore(ApplicationProvider.getApplicationContext()).edit { it[store.appTypeKey] = "STANDING" } }
        val fir = io { trees.insert(WoodStanding("7", 30.0, 12.0, "Fir", 100, "t1", "guest", "B", 0)) }
        open<MellaVexActivity>("t1").onActivity { a ->
            val list = a.binding.value.recycler
            waitUntil { list.adapter!!.itemCount == 1 }
            list.row(0).performClick()
            var dialog = a.dialog<WoodDetailFragment>()
            // For a tree, the dialog's length field edits the height: 14 is stored as height 14.0.
            dialog.requireView().findViewById<EditText>(R.id.fieldLength).setText("14")
            dialog.requireView().findViewById<TextView>(R.id.nextAction).performClick()
            waitUntil { io { trees.getStanding("t1", "7", "guest") }?.height == 14.0 }
            // The row id is unchanged, so the tree was updated in place.
            assertEquals(fir, io { trees.getStanding("t1", "7", "guest") }!!.rowId)

            list.row(0).performClick()
            dialog = a.dialog<WoodDetailFragment>()
            dialog.requireView().findViewById<TextView>(R.id.flatTooltip).performClick()
            waitUntil { list.adapter!!.itemCount == 0 }
            // The tree is gone from its table after the delete.
            assertNull(io { trees.getStanding("t1", "7", "guest") })
        }
    }

    @Test
    fun stacksOfTheMeasureAreListedEditedDeletedAndExported() {
        // pine keeps the first stack's row id for the comparison after the edit.
        val pine = io { stacks.insertAdapter.insertAndReturnId(WoodStack("1", 2.0, 1.0, 1.5, "Pine", 100, "s1", "guest", "A", 0)) }
        io { stacks.insertAdapter.insertAndReturnId(WoodStack("2", 3.0, 1.0, 1.0, "Fir", 100, "s1", "guest", "B", 0)) }
        open<MellaVexStackActivity>("s1").onActivity { a ->
            val list = a.binding.value.recycler
            waitUntil { list.adapter!!.itemCount == 2 }
            assertEquals("Pine/A", list.row(0).findViewById<TextView>(R.id.speciesText).text.toString())

            shadowOf(a).clickMenuItem(R.id.export_list)
            a.dialog<ConfirmDialogFragment>()
            // The columns list height, length and width. The sides of each pile multiply to 3.0,
            // so both piles export the same volume, 1.8.
            assertEquals(listOf(listOf("No", "Species", "Quality", "Height[m]", "Length[m]", "Width[m]", "Volume[m³]"),
                listOf("1", "Pine", "A", "1.0", "2.0", "1.5", "1.8"), listOf("2", "Fir", "B", "1.0", "3.0", "1.0", "1.8")),
                exported("s1_pile.csv").map { it.toList() })

            list.row(0).performClick()
            var dialog = a.dialog<StackDetailFragment>()
            // In the stack dialog fragmentAction saves and stackAction deletes.
            dialog.requireView().findViewById<EditText>(R.id.height).setText("1.2")
            dialog.requireView().findViewById<TextView>(R.id.fragmentAction).performClick()
            waitUntil { io { stacks.findByMeasureAndUser("s1", "guest").first() }[0].height == 1.2 }
            // Only the height changed, and the row keeps pine's row id.
            assertEquals(WoodStack("1", 2.0, 1.2, 1.5, "Pine", 100, "s1", "guest", "A", pine),
                io { stacks.findByMeasureAndUser("s1", "guest").first() }[0])

            list.row(1).performClick()
            dialog = a.dialog<StackDetailFragment>()
            dialog.requireView().findViewById<TextView>(R.id.stackAction).performClick()
            waitUntil { list.adapter!!.itemCount == 1 }
            // After the delete only the first stack remains.
            assertEquals(listOf("1"), io { stacks.findByMeasureAndUser("s1", "guest").first() }.map { it.stackId })
        }
    }
}
