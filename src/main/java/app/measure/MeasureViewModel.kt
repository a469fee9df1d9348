/*
 * Loads standing or lying woods for the measure id in the SavedStateHandle, exposes name lists,
 * settings and the active field as flows, and passes recognized speech text on to send. Screens
 * receive MeasureEvent values through one shared flow, and dispatchEvent emits into it without
 * suspending the caller. The same appType.isStanding check picks the DAO for loading and for
 * deleting. Sync jobs start from init in viewModelScope and are cancelled with it.
 */
package app.measure

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.Wood
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import util.ViewUtils
import cxcontext.CxContextProvider
import app.account.UserRepository
import app.caltevel.SpeciesDao
import app.caltevel.QualityClassDao
import app.caltevel.WoodDao
import app.caltevel.StandingWoodDao
import app.voice.VoiceParser
import app.model.SettingsStore
import org.vosk.android.RecognitionListener

class MeasureViewModel(
    savedStateHandle: SavedStateHandle,
    val appType: AppType,
    val unitType: UnitType,
    val lyingDao: WoodDao,
    val standingDao: StandingWoodDao,
    qualityDao: QualityClassDao,
    speciesDao: SpeciesDao,
    override val cxContextProvider: CxContextProvider,
    val registrationManager: UserRepository,
    val localStore: SettingsStore
) : ViewModel(), RecognitionListener, VoiceMeasureModel {

    override var currentId: Long? = null
    override var currentWoodId: String? = null

    /**
     * A MutableSharedFlow built with defaults has no replay or buffer, so an event emitted while
     * nothing collects is dropped, and emit waits until each active collector has taken it.
     */
    val _events = MutableSharedFlow<MeasureEvent>()
    /**
     * Exposes the same mutable instance, so anything holding events can also emit into it.
     */
    override val events = _events

    /**
     * Starts on DIAMETER, and collectors get the current field first.
     */
    override val activeField = MutableStateFlow(MeasureType.DIAMETER)

    /**
     * A cold flow: each collector starts its own DAO observation and receives only the name
     * strings.
     */
    val qualityNames = qualityDao.observeQualityClasses().map { list -> list.map { it.name } }

    override val speciesNames = speciesDao.observeSpecies().map { list -> list.map { it.name } }

    /**
     * Shared eagerly in viewModelScope and reads true until the store delivers its first value.
     */
    val useAssistant: StateFlow<Boolean> =
        localStore.useAssistant.stateIn(viewModelScope, SharingStarted.Eagerly, true)

    val hearFeedback = localStore.hearFeedback

    /**
     * Built on first access by invoking SettingsProvider with argument 2, and the cast throws if
     * the result is not a VoiceParser.
     */
    override val parser: VoiceParser by lazy { SettingsProvider(2, localStore)() as VoiceParser }

    /**
     * A Lazy whose value comes from DataRefreshAction on first access; this view model is handed
     * in while it is still being constructed.
     */
    val grammar = lazy(DataRefreshAction(1, this, localStore))

    // Started before the wood list flows below are set up.
    init {
        viewModelScope.launch { startCollect(this) }
        viewModelScope.launch { syncCorrections(localStore, this@MeasureViewModel) }
        viewModelScope.launch { syncQualityClasses(qualityDao, this@MeasureViewModel) }
        viewModelScope.launch { syncSpeciesNames(this@MeasureViewModel) }
    }

    /**
     * Both branches need the measure_id entry in savedStateHandle, and the !! throws if it is
     * missing. The last MappedFlow argument is 0 for the standing source and 1 for the lying one.
     */
    val woodList: Flow<List<Wood>?> = if (appType.isStanding) {
        MappedFlow(
            standingDao.load(
                savedStateHandle.get<String>("measure_id")!!,
                registrationManager.getCurrentUserId()
            ),
            this,
            0
        )
    } else {
        MappedFlow(
            lyingDao.loadWoods(
                savedStateHandle.get<String>("measure_id")!!,
                registrationManager.getCurrentUserId()
            ),
            this,
            1
        )
    }

    /**
     * A null list counts as 0. After an upstream error, its message goes to ViewUtils.broadcast
     * and the flow completes without emitting more counts.
     */
    val woodCount = woodList.map { it?.size ?: 0 }.catch { ViewUtils.broadcast(it.message) }

    fun dispatchEvent(event: MeasureEvent) {
        // Launched in viewModelScope so callers need not suspend, and the job is cancelled when
        // the view model is cleared.
        viewModelScope.launch { emitAction(event) }
    }

    override fun onPartialResult(text: String) {
        ViewUtils.relay(text)
    }

    override fun onTimeout() {
        ViewUtils.broadcast()
    }

    /**
     * A null result sends nothing. Otherwise leading and trailing braces are stripped, then
     * whitespace, so "{ 12 }" becomes "12", which is sent on cxContextProvider's dispatcher.
     */
    override fun onResult(result: String?) {
        // The recognized text is the part between the braces of the result.
        result?.trim('{', '}')?.trim()?.let { text ->
            ViewUtils.relay("SpeechResult: $text")
            viewModelScope.launch(cxContextProvider.dispatcher) {
                send(text)
            }
        }
    }

    override fun onFinalResult(result: String?) {
        ViewUtils.relay(result)
    }

    override fun onError(e: Exception?) {
        ViewUtils.publish(e)
    }

    /**
     * Uses the same appType check as woodList, so a row is deleted through the DAO it was loaded
     * from.
     */
    override fun deleteRow(id: Long) = if (appType.isStanding) standingDao.delete(id) else lyingDao.delete(id)
}
