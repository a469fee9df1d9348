/*
 * Drives the quality and species list screens through their add and manage dialogs against the
 * app's database, which starts with the seeded classes and species. Each test waits for the list
 * to reach a known count and then acts through a dialog. It waits again for the list to change and
 * then checks the same change through the DAO. The helpers type into and tap views of a dialog,
 * and names reads the visible rows, each of which is a plain TextView.
 */
package com.valtator.voicecaliper.ui

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import app.di.AppContainer
import app.dialog.AddSpeciesDialogFragment
import app.dialog.ManageQualityDialogFragment
import app.dialog.ManageSpeciesDialogFragment
import app.dialog.AddQualityDialogFragment
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.VoiceApp
import com.valtator.voicecaliper.ui.quality.QualitiesActivity
import com.valtator.voicecaliper.ui.species.SpeciesActivity
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = VoiceApp::class)
class QualitySpeciesTest {
    private val c = container()

    /**
     * Waits until a dialog of type D has a view, then returns the only one.
     */
    private inline fun <reified D : DialogFragment> FragmentActivity.dialog(): D {
        waitUntil { supportFragmentManager.fragments.any { it is D && it.view != null } }
        return supportFragmentManager.fragments.filterIsInstance<D>().single()
    }

    private fun DialogFragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    private fun DialogFragment.tap(id: Int) = requireView().findViewById<TextView>(id).performClick()

    /**
     * Lays out each row through row and casts it to TextView; a row of another view type would
     * fail the cast.
     */
    private fun RecyclerView.names() = (0 until adapter!!.itemCount).map { (row(it) as TextView).text.toString() }

    @Test
    fun qualityClassesAreAddedRenamedAndDeletedThroughTheDialogs() {
        val dao = AppContainer.getQualityDao(c)
        ActivityScenario.launch(QualitiesActivity::class.java).onActivity { a ->
            val list = a.findViewById<RecyclerView>(R.id.items_list)
            // The three seeded classes are listed.
            waitUntil { list.adapter!!.itemCount == 3 }
            a.findViewById<TextView>(R.id.add_button).performClick()
            var add = a.dialog<AddQualityDialogFragment>()
            // A name made only of spaces is refused, and the dialog stays open.
            add.type(R.id.name_entry_input, "  ")
            add.tap(R.id.name_entry_ok)
            assertTrue(add.isAdded)
            // Surrounding spaces are trimmed, so the fourth entry is D.
            add.type(R.id.name_entry_input, " D ")
            add.tap(R.id.name_entry_ok)
            waitUntil { list.adapter!!.itemCount == 4 }
            assertEquals(listOf("A", "B", "C", "D"), list.names())

            // The manage dialog opens with the row's name filled in; actionButton renames the
            // entry and saveButton deletes it.
            list.row(3).performClick()
            var manage = a.dialog<ManageQualityDialogFragment>()
            assertEquals("D", manage.requireView().findViewById<EditText>(R.id.nameInput).text.toString())
            manage.type(R.id.nameInput, "E")
            manage.tap(R.id.actionButton)
            waitUntil { list.names().last() == "E" }
            assertEquals(listOf("A", "B", "C", "E"), io { dao.observeQualityClasses().first() }.map { it.name })

            list.row(0).performClick()
            manage = a.dialog<ManageQualityDialogFragment>()
            manage.tap(R.id.saveButton)
            waitUntil { list.adapter!!.itemCount == 3 }
            // Deleting the first row, A, leaves the other three.
            assertEquals(listOf("B", "C", "E"), io { dao.observeQualityClasses().first() }.map { it.name })
        }
    }

    @Test
    fun speciesAreAddedRenamedAndDeletedThroughTheDialogs() {
        val dao = AppContainer.getSpeciesDao(c)
        ActivityScenario.launch(SpeciesActivity::class.java).onActivity { a ->
            val list = a.findViewById<RecyclerView>(R.id.items_list)
            // All 18 seeded species are shown. The screen lists Alder first while the DAO's first
            // row is Beech, so the on-screen order comes from the screen.
            waitUntil { list.adapter!!.itemCount == 18 }
            assertEquals("Alder", list.names().first())
            a.findViewById<TextView>(R.id.add_button).performClick()
            val add = a.dialog<AddSpeciesDialogFragment>()
            add.type(R.id.name_entry_input, "Elm")
            add.tap(R.id.name_entry_ok)
            waitUntil { list.adapter!!.itemCount == 19 }
            assertTrue("Elm" in io { dao.observeSpecies().first() }.map { it.name })

            // The new name's position depends on the list's order, so its row is found by name.
            val elm = list.names().indexOf("Elm")
            list.row(elm).performClick()
            var manage = a.dialog<ManageSpeciesDialogFragment>()
            manage.type(R.id.nameInput, "Cherry")
            manage.tap(R.id.actionButton)
            waitUntil { "Cherry" in list.names() }
            // Renaming keeps the count at 19.
            assertEquals(19, io { dao.observeSpecies().first() }.size)

            list.row(list.names().indexOf("Cherry")).performClick()
            manage = a.dialog<ManageSpeciesDialogFragment>()
            manage.tap(R.id.saveButton)
            waitUntil { list.adapter!!.itemCount == 18 }
            // Deleting Cherry brings the list back to 18.
            assertTrue("Cherry" !in io { dao.observeSpecies().first() }.map { it.name })
        }
    }
}
