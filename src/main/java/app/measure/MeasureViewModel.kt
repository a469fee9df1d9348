package app.measure

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.Wood
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import log.Logger
import provider.CxContextProvider
import registration.RegistrationManager
import repository.ProfileRepository
import repository.SettingsRepository
import repository.WoodLyingRepository
import repository.WoodStandingRepository
import speech.SpeechInterpreter
import store.LocalStore
import voice.VoiceCallbacks
import java.io.IOException

class MeasureViewModel(
    savedStateHandle: SavedStateHandle,
    private val appType: AppType,
    val unitType: UnitType,
    private val lyingRepository: WoodLyingRepository,
    private val standingRepository: WoodStandingRepository,
    settingsRepository: SettingsRepository,
    profileRepository: ProfileRepository,
    private val cxContextProvider: CxContextProvider,
    private val registrationManager: RegistrationManager,
    localStore: LocalStore
) : ViewModel(), VoiceCallbacks {

    var woodIdValue: Long? = null
    var speechText: String? = null

    /**
     * No replay or buffer: emit suspends until collectors receive it, and emissions with no
     * collector are dropped.
     */
    val _events = MutableSharedFlow<MeasureEvent>()
    val events = _events

    val _measureMode = MutableStateFlow(MeasureMode.DIAMETER)
    val measureMode = _measureMode

    val settings = V2.W.i(V2.M_2(settingsRepository.observe(), 7))

    val profile = V2.W.i(V2.M_2(profileRepository.observe(), 8))

    val storedFlag: StateFlow<Boolean> =
        localStore.flag.stateIn(viewModelScope, V2.a0_2.a, true)

    val storedValues = localStore.values

    val interpreter: SpeechInterpreter by lazy(SpeechInterpreterInit.INSTANCE)

    val storeState by lazy(StoreStateInit(1, this, localStore))

    // Started before the wood list flows below are set up.
    init {
        // These coroutines start during construction, before woodList is assigned, so any of them
        // that reads woodList while still inside init sees null.
        viewModelScope.launch { InitialLoader(this@MeasureViewModel).run() }
        viewModelScope.launch { LocalStoreObserver(localStore, this@MeasureViewModel).run() }
        viewModelScope.launch { SettingsObserver(settingsRepository, this@MeasureViewModel).run() }
        viewModelScope.launch { StateWatcher(this@MeasureViewModel).run() }
    }

    /**
     * The stack type picks the repository, and the 0 or 1 passed on must match WoodMappingFlow's
     * standing or lying cast.
     */
    val woodList: Flow<List<Wood>?> = if (appType.isStanding()) {
        MappedWoodFlow(
            standingRepository.observeWoods(
                savedStateHandle.get<String>("measure_id")!!,
                registrationManager.getRegistrationId()
            ),
            this,
            0
        )
    } else {
        MappedWoodFlow(
            lyingRepository.observeWoods(
                savedStateHandle.get<String>("measure_id")!!,
                registrationManager.getRegistrationId()
            ),
            this,
            1
        )
    }

    val woodItems = A0.r0_2(10, V2.M_2(woodList, 9), ErrorFallback(3, null, 1))

    fun sendEvent(event: MeasureEvent) {
        viewModelScope.launch { EmitActionCoroutine(this@MeasureViewModel, event).run() }
    }

    /**
     * Partial results are only logged; only onResult passes text on for handling.
     */
    override fun onPartialResult(text: String) {
        Logger.info()
    }

    override fun onEndOfSpeech() {
        Logger.debug()
    }

    override fun onResult(result: String?) {
        // The recognized text is the part between the braces of the result.
        result?.let { Q2.m_2.R0(it, '{', '}') }?.trim()?.let { text ->
            Logger.info("SpeechResult: $text")
            // Handling runs on the provider's dispatcher and is cancelled when the view model is
            // cleared.
            viewModelScope.launch(cxContextProvider.dispatcher) {
                SpeechResultHandler(this@MeasureViewModel, text).run()
            }
        }
    }

    override fun onError(e: IOException?) {
        Logger.error()
    }
}
