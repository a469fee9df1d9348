package app.measure

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.UserRepository
import app.context.CxContextProvider
import app.model.IndexedFlowMapper
import app.log.DebugLog
import app.flow.DateFormatFlow
import app.model.MeasureRepository
import app.speech.SpeechRecognitionCallback
import app.text.substringBetween
import app.voice.MeasureSender
import app.caltevel.MeasureBinding
import app.caltevel.StackDaoImpl
import app.caltevel.ToolbarController
import com.valtator.voicecaliper.internal.UnitType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * Holds measure screen state; building it requires a "measure_id" entry in the saved state.
 */
class MeasureViewModel2(
    savedStateHandle: SavedStateHandle,
    val unitType: UnitType,
    private val repository: StackDaoImpl,
    calteVelRepository: MeasureBinding,
    calibrationRepository: ToolbarController,
    private val cxContextProvider: CxContextProvider,
    private val registrationManager: UserRepository,
    localStore: MeasureRepository,
) : ViewModel(), SpeechRecognitionCallback {

    /**
     * Set by other code; null means no measurement is selected.
     */
    var currentId: Long? = null

    var currentWoodId: String? = null

    /**
     * Collection of messages to be shown to the user as toasts (popups).
     */
    val events = MutableSharedFlow<MeasureEvent>()

    /**
     * Same instance as events, so emitting to either reaches every collector.
     */
    val eventFlow = events

    private val unitLengthState = MutableStateFlow(MeasureType.LENGTH)
    val unitLengthFlow = unitLengthState


    val woodList = V2.W.i(V2.M_2(calteVelRepository.observeQualityClasses(), 4))

    val calibrationList = V2.W.i(V2.M_2(calibrationRepository.observeSpecies(), 5))

    /**
     * Shared eagerly in viewModelScope so the value is ready before the first collector.
     */
    val uiState = DateFormatFlow(localStore.observeSettings(), localStore, 6)
        .stateIn(viewModelScope, SharingStarted.Eagerly, true)

    /**
     * Not shared, so each collection starts its own upstream.
     */
    val measureState =
        DateFormatFlow(localStore.observeSettings(), localStore, 7)


    private val speechRecognizer: MeasureSender by lazy { MeasureSender() }


    /**
     * Lazy, so the refresh action runs only when the value is first read.
     */
    private val lazyInit = lazy(
        DataRefreshAction(0, this, localStore)
    )

    init {
        // These jobs start when the ViewModel is built and are cancelled with viewModelScope.
        viewModelScope.launch { StartCollectLambda(this@MeasureViewModel2).invoke() }
        viewModelScope.launch { CorrectionsSyncJob(localStore, this@MeasureViewModel2).invoke() }
        viewModelScope.launch { QualityClassSyncJob(calteVelRepository, this@MeasureViewModel2).invoke() }
        viewModelScope.launch { StackCountSyncJob(this@MeasureViewModel2).invoke() }
    }

    /**
     * Stacks of the measurement given by measure_id for the current user.
     */
    val measureSource = IndexedFlowMapper(
        13,
        repository.findByMeasureAndUser(savedStateHandle.get<String>("measure_id")!!, registrationManager.getCurrentUserId()),
        this
    )
    private val measureResults = IndexedFlowMapper(10, V2.M_2(measureSource, 6), ErrorSuspendFunction(3, null, 0))

    fun handleEvent(event: MeasureEvent) {
        // Each event gets its own coroutine, so events handled close together may finish out of
        // order.
        viewModelScope.launch { SelectionStateCollectJob(this@MeasureViewModel2, event).invoke() }
    }

    override fun onReady(message: String?) {
        DebugLog.i()
    }

    override fun onEnd() {
        DebugLog.d()
    }

    /**
     * Trims the recognised text to the part between braces and sends it on.
     * @param text Recognized text from speech recognizer.
     */
    override fun onResult(text: String?) {
        // Text with no braced part, or null text, is dropped without sending.
        text?.substringBetween('{', '}')?.trim()?.let {
            DebugLog.i("SpeechResult: $it")
            // Sending runs on the provider's dispatcher, off the caller's thread.
            viewModelScope.launch(cxContextProvider.dispatcher) {
                speechRecognizer.send(it)
            }
        }
    }


    override fun onError(e: IOException) {
        DebugLog.flush()
    }
}
