package app.measure

import app.voice.VoiceParser
import cxcontext.CxContextProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/** What InputCollector and the parser jobs use of either measuring view model (logs and trees, or stacks). */
interface StackStore {
    val events: MutableSharedFlow<MeasureEvent>
    /** The field that spoken values go to. */
    val unitLengthState: MutableStateFlow<MeasureType>
    /** Row id and wood or stack id of the last saved row. */
    val currentId: Long?
    val currentWoodId: String?
    val cxContextProvider: CxContextProvider
    val recognizer: VoiceParser
    /** Species names, in the order of the species list. */
    val calibrationList: Flow<List<String>>

    /** Deletes the saved row with this row id. */
    fun saveItem(id: Long)
}
