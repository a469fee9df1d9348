/*
 * Backs the stack measuring screen. It exposes the current user's stacks for the measure_id in
 * saved state, the species and quality name lists and the settings flows, and it feeds speech
 * recognition results to a VoiceParser. Of the RecognitionListener callbacks, only onResult sends
 * text to the parser; the others just pass their input to ViewUtils. Messages for the UI go out
 * through events, a SharedFlow with default settings, so an event emitted while nothing is
 * collecting is lost. The init block starts four coroutines in viewModelScope, and they end when
 * the ViewModel is cleared.
 */
package app.measure

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserRepository
import cxcontext.CxContextProvider
import util.ViewUtils
import app.model.SettingsStore
import org.vosk.android.RecognitionListener
import app.voice.VoiceParser
import app.caltevel.QualityClassDao
import app.caltevel.StackDaoImpl
import app.caltevel.SpeciesDao
import com.valtator.voicecaliper.internal.Stack
import com.valtator.voicecaliper.internal.UnitType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class MeasureStackViewModel(
    savedStateHandle: SavedStateHandle,
    val unitType: UnitType,
    val repository: StackDaoImpl,
    qualityDao: QualityClassDao,
    speciesDao: SpeciesDao,
    override val cxContextProvider: CxContextProvider,
    val registrationManager: UserRepository,
    val localStore: SettingsStore,
) : ViewModel(), RecognitionListener, VoiceMeasureModel {

    /**
     * Starts as null and is not assigned anywhere in this class.
     */
    override var currentId: Long? = null

    override var currentWoodId: String? = null

    /**
     * Collection of messages to be shown to the user as toasts (popups).
     */
    override val events = MutableSharedFlow<MeasureEvent>()

    /**
     * Starts on LENGTH; as a StateFlow it replays the current field to each new collector and does
     * not re-emit an equal value.
     */
    override val activeField = MutableStateFlow(MeasureType.LENGTH)


    /**
     * Derived again on every DAO emission, so added or renamed quality classes reach collectors
     * without a reload, in the DAO's order.
     */
    val qualityNames = qualityDao.observeQualityClasses().map { list -> list.map { it.name } }

    override val speciesNames = speciesDao.observeSpecies().map { list -> list.map { it.name } }

    /**
     * Eager sharing starts collecting at construction, and readers see true until the store's
     * first value arrives.
     */
    val useAssistant = localStore.useAssistant
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val hearFeedback =
        localStore.hearFeedback


    /**
     * Built on first access, which onResult triggers on the provider's dispatcher; the cast throws
     * if the provided object is not a VoiceParser.
     */
    override val parser: VoiceParser by lazy { SettingsProvider(3, localStore)() as VoiceParser }


    /**
     * The lazy wrapper invokes DataRefreshAction only on the first read of grammar.value and then
     * keeps that result.
     */
    val grammar = lazy(
        DataRefreshAction(0, this, localStore)
    )

    /**
     * Each sync runs in its own coroutine, so one that suspends for a long time does not hold up
     * the others.
     */
    init {
        viewModelScope.launch { startCollect(this) }
        viewModelScope.launch { syncCorrections(localStore, this@MeasureStackViewModel) }
        viewModelScope.launch { syncQualityClasses(qualityDao, this@MeasureStackViewModel) }
        viewModelScope.launch { syncSpeciesNames(this@MeasureStackViewModel) }
    }

    /**
     * Stacks of the measurement given by measure_id for the current user.
     */
    val stacks =
        repository.findByMeasureAndUser(savedStateHandle.get<String>("measure_id")!!, registrationManager.getCurrentUserId())
            .map { list -> list.map { Stack.toStack(it, unitType) } }
    /**
     * If stacks or the mapping fails, catch broadcasts the message and the flow then completes, so
     * no further counts are emitted.
     */
    val stackCount = stacks.map { it.size }.catch { ViewUtils.broadcast(it.message) }

    fun handleEvent(event: MeasureEvent) {
        // Each call starts its own coroutine in viewModelScope, so a non-suspending caller never
        // waits for the event to be delivered.
        viewModelScope.launch { emitAction(event) }
    }

    /**
     * Partial and final hypotheses are only relayed for display; onResult is the one callback that
     * feeds the parser.
     */
    override fun onPartialResult(message: String?) {
        ViewUtils.relay(message)
    }

    override fun onTimeout() {
        ViewUtils.broadcast()
    }

    /**
     * Trims the recognised text to the part between braces and sends it on.
     * @param text Recognized text from speech recognizer.
     */
    override fun onResult(text: String?) {
        // Null text is dropped without sending.
        text?.trim('{', '}')?.trim()?.let {
            // Example: "{ next stack }" trims to "next stack"; "{}" trims to an empty string,
            // which is still relayed and sent.
            ViewUtils.relay("SpeechResult: $it")
            // send runs on the provider's dispatcher rather than on the thread that called
            // onResult.
            viewModelScope.launch(cxContextProvider.dispatcher) {
                parser.send(it)
            }
        }
    }


    override fun onFinalResult(text: String?) {
        ViewUtils.relay(text)
    }

    override fun onError(e: Exception?) {
        ViewUtils.publish(e)
    }

    /**
     * Deletes at once through the repository, with no confirmation step here.
     */
    override fun deleteRow(id: Long) = repository.delete(id)
}
