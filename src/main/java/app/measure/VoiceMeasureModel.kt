package app.measure

import app.voice.VoiceParser
import cxcontext.CxContextProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** What InputCollector and the parser jobs use of either measuring view model (logs and trees, or stacks). */
interface VoiceMeasureModel {
    /**
     * One-off events for the screen's collector; as a shared flow, a subscriber only sees
     * emissions made after it starts unless replay is configured.
     */
    val events: MutableSharedFlow<MeasureEvent>
    /** The field that spoken values go to. */
    val activeField: MutableStateFlow<MeasureType>
    /** Row id and wood or stack id of the last saved row. */
    val currentId: Long?
    val currentWoodId: String?
    val cxContextProvider: CxContextProvider
    val parser: VoiceParser
    /** Species names, in the order of the species list. */
    val speciesNames: Flow<List<String>>

    /** Deletes the saved row with this row id. */
    fun deleteRow(id: Long)
}
