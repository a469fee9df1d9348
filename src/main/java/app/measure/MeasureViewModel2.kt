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
import app.caltevel.MeasureBinding
import app.caltevel.StackDaoImpl
import app.caltevel.ToolbarController
import com.valtator.voicecaliper.internal.Stack
import com.valtator.voicecaliper.internal.UnitType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Holds measure screen state; building it requires a "measure_id" entry in the saved state.
 */
class MeasureViewModel2(
    savedStateHandle: SavedStateHandle,
    val unitType: UnitType,
    val repository: StackDaoImpl,
    calteVelRepository: MeasureBinding,
    calibrationRepository: ToolbarController,
    override val cxContextProvider: CxContextProvider,
    val registrationManager: UserRepository,
    val localStore: SettingsStore,
) : ViewModel(), RecognitionListener, StackStore {

    /**
     * Set by other code; null means no measurement is selected.
     */
    override var currentId: Long? = null

    override var currentWoodId: String? = null

    /**
     * Collection of messages to be shown to the user as toasts (popups).
     */
    override val events = MutableSharedFlow<MeasureEvent>()

    /**
     * Same instance as events, so emitting to either reaches every collector.
     */
    val eventFlow = events

    override val unitLengthState = MutableStateFlow(MeasureType.LENGTH)
    val unitLengthFlow = unitLengthState


    val woodList = calteVelRepository.observeQualityClasses().map { list -> list.map { it.name } }

    override val calibrationList = calibrationRepository.observeSpecies().map { list -> list.map { it.name } }

    /**
     * Shared eagerly in viewModelScope so the value is ready before the first collector.
     */
    val uiState = localStore.flag
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Not shared, so each collection starts its own upstream.
     */
    val measureState =
        localStore.values


    override val recognizer: VoiceParser by lazy { SettingsProvider(3, localStore)() as VoiceParser }


    /**
     * Lazy, so the refresh action runs only when the value is first read.
     */
    val grammar = lazy(
        DataRefreshAction(0, this, localStore)
    )

    init {
        // These jobs start when the ViewModel is built and are cancelled with viewModelScope.
        viewModelScope.launch { startCollect(this) }
        viewModelScope.launch { syncCorrections(localStore, this@MeasureViewModel2) }
        viewModelScope.launch { syncQualityClasses(calteVelRepository, this@MeasureViewModel2) }
        viewModelScope.launch { syncStackCount(this@MeasureViewModel2) }
    }

    /**
     * Stacks of the measurement given by measure_id for the current user.
     */
    val measureSource =
        repository.findByMeasureAndUser(savedStateHandle.get<String>("measure_id")!!, registrationManager.getCurrentUserId())
            .map { list -> list.map { Stack.toStack(it, unitType) } }
    val measureResults = measureSource.map { it.size }.catch { ViewUtils.broadcast(it.message) }

    fun handleEvent(event: MeasureEvent) {
        // Each event gets its own coroutine, so events handled close together may finish out of
        // order.
        viewModelScope.launch { SelectionStateCollectJob(event) }
    }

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
            ViewUtils.relay("SpeechResult: $it")
            // Sending runs on the provider's dispatcher, off the caller's thread.
            viewModelScope.launch(cxContextProvider.dispatcher) {
                recognizer.send(it)
            }
        }
    }


    override fun onFinalResult(text: String?) {
        ViewUtils.relay(text)
    }

    override fun onError(e: Exception?) {
        ViewUtils.publish(e)
    }

    override fun saveItem(id: Long) = repository.delete(id)
}
