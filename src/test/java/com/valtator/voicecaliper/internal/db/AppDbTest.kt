/*
 * Exercises the Room database directly. Each test opens the same named file through the app's
 * callback, drives the DAOs for lying woods, standing trees, stacks, quality classes and species,
 * and checks what a later query returns. setUp opens a fresh handle before every test and tearDown
 * closes it. A test that reopens midway must assign the new handle to db so that tearDown closes
 * that one. Every DAO call goes through io because the calls suspend and must not run on the
 * test's main thread.
 */
package com.valtator.voicecaliper.internal.db

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import module.AppDbCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDbTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDb

    // Built as the app builds it, on a file, with the seeding callback.
    private fun open(): AppDb =
        Room.databaseBuilder(context, AppDb::class.java, "VoiceCaliperAppDb").addCallback(AppDbCallback()).build()

    /**
     * Blocks the test thread until the suspending DAO call finishes on the IO dispatcher. Room
     * refuses queries on the main thread unless told otherwise, and Robolectric runs the test body
     * there.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    @Before
    fun setUp() {
        db = open()
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun newDatabaseHoldsDefaultQualitiesAndSpeciesAndReopensWithItsSchema() {
        // A fresh file must already hold the three seeded quality classes in this order, and the
        // seeded species list must have Beech as its first row.
        assertEquals(listOf("A", "B", "C"), io { db.qualityDao().observeQualityClasses().first() }.map { it.name })
        assertEquals("Beech", io { db.speciesDao().observeSpecies().first() }.first().name)
        // Closing and reopening the same file checks that the stored schema is accepted and that
        // the seeded rows survive: 18 species are still there.
        db.close()
        db = open()
        assertEquals(18, io { db.speciesDao().observeSpecies().first() }.size)
    }

    @Test
    fun lyingWoodIsSavedReadUpdatedCountedAndDeleted() {
        val dao = db.woodDao()
        val wood = WoodLying("1", 40.0, null, "Oak", 100, "m1", "u1", "A", 0)
        // insert returns the generated row id, and the stored row carries it, so the expected
        // value is the original copied with that id.
        val rowId = io { dao.insert(wood) }
        io { dao.insert(wood.copy(woodId = "2", measureId = "m2")) }
        assertEquals(wood.copy(rowId = rowId), io { dao.getLying("m1", "1", "u1") })
        // The lookup is keyed on measure, wood id and user, so the same measure and wood id under
        // another user finds nothing.
        assertNull(io { dao.getLying("m1", "1", "u2") })
        io { dao.update(wood.copy(length = 5.5, rowId = rowId)) }
        assertEquals(listOf(5.5), io { dao.loadWoods("m1", "u1").first() }.map { it.length })
        // Both rows belong to u1 although they sit in different measures, so the count is 2.
        assertEquals(2, io { dao.getWoodCount("u1", 0L) })
        // The measure ids are sorted before comparing, so the query's own order is not part of the
        // check.
        assertEquals(listOf("m1", "m2"), io { dao.getMeasureIds("u1").first() }.sorted())
        io { dao.delete(rowId) }
        io { dao.deleteByMeasureId("m2") }
        // One row removed by row id and the other by measure id leaves u1 with no woods.
        assertEquals(0, io { dao.getWoodCount("u1", 0L) })
    }

    @Test
    fun standingWoodGoesToTheTreeTableOnly() {
        val dao = db.standingDao()
        val tree = WoodStanding("7", 30.0, 12.0, "Fir", 100, "t1", "u1", "B", 0)
        val rowId = io { dao.insert(tree) }
        assertEquals(listOf(tree.copy(rowId = rowId)), io { dao.load("t1", "u1").first() })
        // The tree went to its own table, so the lying-wood count for the same user stays 0.
        assertEquals(0, io { db.woodDao().getWoodCount("u1", 0L) })
        io { dao.update(tree.copy(height = null, rowId = rowId)) }
        // Updating with a null height stores null rather than keeping the old 12.0.
        assertNull(io { dao.getStanding("t1", "7", "u1") }!!.height)
        assertEquals(listOf("t1"), io { dao.getMeasureIds("u1").first() })
        io { dao.delete(rowId) }
        assertEquals(0, io { dao.getWoodCount("u1", 0L) })
    }

    @Test
    fun stacksAreUpdatedAndDeletedByRowOrByMeasure() {
        val dao = db.stackDao()
        val stack = WoodStack("1", 2.0, 1.0, 1.5, "Pine", 100, "s1", "u1", "A", 0)
        // Stacks are inserted through the DAO's insert adapter, which returns the new row id.
        val first = io { dao.insertAdapter.insertAndReturnId(stack) }
        io { dao.insertAdapter.insertAndReturnId(stack.copy(stackId = "2")) }
        io { dao.update(stack.copy(width = 3.0, rowId = first)) }
        // Only the first stack was updated, so the widths read back are the new 3.0 followed by
        // the untouched 1.5.
        assertEquals(listOf(3.0, 1.5), io { dao.findByMeasureAndUser("s1", "u1").first() }.map { it.width })
        io { dao.delete(first) }
        assertEquals(listOf("2"), io { dao.findByMeasureAndUser("s1", "u1").first() }.map { it.stackId })
        io { dao.deleteByMeasureId("s1") }
        // After the last stack is deleted by measure id, no measure ids remain for u1.
        assertEquals(emptyList<String>(), io { dao.getMeasureIds("u1").first() })
    }

    @Test
    fun qualityClassesAndSpeciesAreAddedRenamedAndRemoved() {
        val qualities = db.qualityDao()
        // The new class gets a generated id, and update with that id renames it from D to E in
        // place.
        val id = io { qualities.insert(QualityClass("D", 0)) }
        io { qualities.update(QualityClass("E", id)) }
        // Delete is passed id 1 with the name A, the first seeded class, and the result shows A
        // gone.
        io { qualities.delete(QualityClass("A", 1)) }
        assertEquals(listOf("B", "C", "E"), io { qualities.observeQualityClasses().first() }.map { it.name })
        val species = db.speciesDao()
        val speciesId = io { species.insert(CustomSpecies("Elm", 0)) }
        io { species.update(CustomSpecies("Cherry", speciesId)) }
        io { species.delete(CustomSpecies("Beech", 1)) }
        val names = io { species.observeSpecies().first() }.map { it.name }
        // Only the ends of the list are checked: with Beech gone Birch comes first, and the
        // renamed custom species comes last.
        assertEquals(listOf("Birch", "Cherry"), listOf(names.first(), names.last()))
    }
}
