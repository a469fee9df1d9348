/*
 * Drives MeasureViewModel and MeasureStackViewModel from speech to stored rows. A Room database,
 * SettingsStore and a signed-out UserRepository back the view models, and a SpeechService feeds
 * spoken words to them. Their events are recorded in seen. After each utterance the test runs the
 * same save and id jobs the screens launch, then checks the rows through the DAOs. Database and
 * recognizer work runs off the main thread while callbacks arrive on the main looper, so every
 * wait alternates draining the looper with short sleeps.
 */
package app.measure

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.account.UserRepository
import app.model.SettingsStore
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.WoodQuality
import com.valtator.voicecaliper.internal.db.AppDb
import com.valtator.voicecaliper.internal.db.WoodLying
import cxcontext.CxContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import module.AppDbCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.vosk.Model
import org.vosk.Recognizer
import org.vosk.android.RecognitionListener
import org.vosk.android.SpeechService

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeasureViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Opened by name with AppDbCallback attached, and closed by close after each test.
     */
    private val db = Room.databaseBuilder(context, AppDb::class.java, "VoiceCaliperAppDb").addCallback(AppDbCallback()).build()
    private val store = SettingsStore(context)
    private val user = UserRepository(FirebaseDatabase.getInstance(), store, CxContextProvider())
    /**
     * M1 is the measure id that the saves and queries below use.
     */
    private val handle = SavedStateHandle(mapOf("measure_id" to "M1"))
    /**
     * Every event the view model emits, in order. say and the assertions read it by position.
     */
    private val seen = mutableListOf<MeasureEvent>()
    /**
     * Held so close can shut the recognizer down after each test.
     */
    private var service: SpeechService? = null

    @Before
    fun signedOut() = FirebaseAuth.getInstance().signOut()

    @After
    fun close() {
        service?.shutdown()
        db.close()
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds in total, draining the main
     * looper each round so the awaited callbacks can run. Fails the test on timeout.
     */
    private fun await(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /**
     * Runs a suspending DAO or flow call on Dispatchers.IO and keeps draining the main looper
     * while it runs. runBlocking only fetches the value once it is already complete.
     */
    private fun <T> io(block: suspend () -> T): T {
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        await { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** Listens to the view model's events and starts the recognizer with its grammar, as the screens do. */
    private fun <T> listening(vm: T, grammar: String): T where T : VoiceMeasureModel, T : RecognitionListener {
        (vm as androidx.lifecycle.ViewModel).viewModelScope.launch { vm.events.collect { seen += it } }
        // 16000 Hz is the sample rate for both the recognizer and the service, and the grammar
        // limits which words the recognizer can return.
        service = SpeechService(Recognizer(Model("model-en"), 16000f, grammar), 16000f).apply { startListening(vm) }
        return vm
    }

    /** Says the words; the screen events they give after the recognised text. */
    private fun say(words: String): List<MeasureEvent> {
        val before = seen.size
        assertTrue(SpeechService.say(words))
        // Each utterance yields the raw text event followed by at least one result, so two new
        // events mark it as handled. Results arriving after the second are returned only if they
        // came in by then.
        await { seen.size >= before + 2 }
        assertEquals(RawTextLog(words), seen[before])
        return seen.drop(before + 1)
    }

    /** Runs a job of the view model on its background dispatcher, as the screen launches it. */
    private fun run(vm: VoiceMeasureModel, job: suspend () -> Unit) {
        // Uses the view model's own dispatcher from cxContextProvider, so the job runs where the
        // screen would run it.
        val launched = (vm as androidx.lifecycle.ViewModel).viewModelScope.launch(vm.cxContextProvider.dispatcher) { job() }
        await { launched.isCompleted }
    }

    private fun woodViewModel(appType: AppType) = MeasureViewModel(
        handle, appType, UnitType.SI, db.woodDao(), db.standingDao(), db.qualityDao(), db.speciesDao(), CxContextProvider(), user, store,
    ).let { listening(it, it.grammar.value) }

    @Test
    fun spokenLogIsSavedInWoodAndUndone() {
        val vm = woodViewModel(AppType.LYING)

        assertEquals(listOf(DiameterToSet(32.0)), say("thirty two"))
        assertEquals(listOf(HeightToSet(12.5)), say("twelve point five"))
        assertEquals(listOf(MeasureOption.LengthReset), say("width"))
        // The species command's first follow-up event is dropped, and the species choice comes
        // from the next utterance, "oak".
        assertEquals(listOf(SpeciesToSet("Oak", 2)), say("species").drop(1) + say("oak"))
        assertEquals(listOf(QualityEvent(WoodQuality("B", 1))), say("quality").drop(1) + say("b"))
        assertEquals(listOf(MeasureOption.SaveRequested), say("save"))
        // The screen then saves what its fields hold.
        run(vm) { saveWood(vm, "M1", "1", 12.5, 32.0, "Oak", 1000L, "B") }

        // Saving id 1 is expected to report the next id as 2.
        assertEquals(WoodAdded("1", "Oak", "32.0", "2"), seen.last())
        // While signed out, rows are stored under user guest, and the lying row must carry the
        // view model's currentId.
        assertEquals(WoodLying("1", 32.0, 12.5, "Oak", 1000L, "M1", "guest", "B", vm.currentId!!), io { db.woodDao().getLying("M1", "1", "guest") })
        // In LYING mode nothing goes to the standing table.
        assertEquals(0, io { db.standingDao().getWoodCount("guest", 0L) })
        assertEquals(1, io { vm.woodCount.first() })
        run(vm) { MaxWoodIdFetcher(vm).run() }
        // With one wood saved under id 1, the fetcher is expected to emit NewId(2).
        assertEquals(NewId(2), seen.last())

        // "cancel" removes the wood just saved and reports its id, after which the row is gone.
        assertEquals(listOf(CancellationSuccess("1")), say("cancel"))
        assertNull(io { db.woodDao().getLying("M1", "1", "guest") })
    }

    @Test
    fun standingTreeIsSavedInTreeAndUndoneThere() {
        val vm = woodViewModel(AppType.STANDING)
        // A standing save with id 5 plus a lying row with id 9 inserted directly leave one row in
        // each table. That lets the test show that delete acts only on the standing one.
        run(vm) { saveWood(vm, "M1", "5", 20.0, 40.0, "Oak", 1000L, "A") }
        io { db.woodDao().insert(WoodLying("9", 1.0, null, "Oak", 1L, "M1", "guest", "A", 0L)) }

        assertEquals(1, io { db.standingDao().getWoodCount("guest", 0L) })
        say("delete")
        assertEquals(0, io { db.standingDao().getWoodCount("guest", 0L) })
        assertEquals(1, io { db.woodDao().getWoodCount("guest", 0L) })
    }

    @Test
    fun pastTheFreeLimitNothingIsSavedAndTheUpgradeIsAsked() {
        val vm = woodViewModel(AppType.LYING)
        (1..20).forEach { io { db.woodDao().insert(WoodLying("$it", 30.0, null, "Oak", 1L, "M0", "guest", "A", 0L)) } }

        // Twenty rows for guest already exist under another measure, M0. The twenty-first save is
        // refused with UpgradeRequired and the count stays at 20, so the limit counts rows across
        // all measures.
        run(vm) { saveWood(vm, "M1", "21", null, 32.0, "Oak", 1000L, "A") }

        assertEquals(MeasureOption.UpgradeRequired, seen.last())
        assertEquals(20, io { db.woodDao().getWoodCount("guest", 0L) })
    }

    @Test
    fun spokenStackIsSavedInStackAndUndone() {
        val vm = MeasureStackViewModel(handle, UnitType.SI, db.stackDao(), db.qualityDao(), db.speciesDao(), CxContextProvider(), user, store)
            .let { listening(it, it.grammar.value) }

        // In the stack view model, "five" sets the length and "one point five" sets the diameter.
        assertEquals(listOf(LengthToSet(5.0)), say("five"))
        assertEquals(listOf(DiameterToSet(1.5)), say("one point five"))
        run(vm) { saveStack(vm, "M1", "7", 5.0, 2.0, 1.5, "Oak", 1000L, "A") }

        // For a stack, WoodAdded carries an empty third field, and the next id after 7 is 8.
        assertEquals(WoodAdded("7", "Oak", "", "8"), seen.last())
        assertEquals(listOf(1), io { db.stackDao().findByMeasureAndUser("M1", "guest").first().map { it.width.toInt() } })
        assertEquals(1, io { vm.stackCount.first() })
        run(vm) { NextStackIdJob(vm)() }
        // NextStackIdJob is expected to give the same next id, 8.
        assertEquals(NewId(8), seen.last())

        assertEquals(listOf(CancellationSuccess("7")), say("cancel"))
        assertEquals(0, io { vm.stackCount.first() })
    }
}
