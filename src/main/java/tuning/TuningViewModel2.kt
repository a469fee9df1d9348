package tuning

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.MeasureRepository
import dispatchers.ContextProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.DebugLog
import regex.StringUtils
import speech.SpeechResultListener
import java.io.IOException

class TuningViewModel2(
    val localStore: MeasureRepository,
    contextProvider: ContextProvider,
    stateHandle: SavedStateHandle,
) : ViewModel(),
        SpeechResultListener {

    /**
     * No replay or buffer: signals sent while nothing collects are lost.
     */
    val events = MutableSharedFlow<ViewSignal>()
    val eventsAlias = events
    val state = MutableStateFlow(TuningState(
        results = emptyList(),
        startedSampleId = null,
        recognitionReady = false,
    ))
    /**
     * Emits only when the sample list really changes, so unrelated state updates do not rebuild
     * the list.
     */
    val samplesFlow = state.map { it.samples }.distinctUntilChanged()
    val readyFlow = state.map { it.recognitionReady }.distinctUntilChanged()

    init {
        val phrase = stateHandle.get<String>("phrase_key")

        viewModelScope
                .launch(contextProvider.dispatcher + CoroutineExceptionHandler { _, _ -> }) {
                    LoadPhraseResults(this@TuningViewModel2, phrase)
                            .load()
                }
    }

    override fun onPartialResult(result: String) {
        DebugLog.forwardArgsA()
    }

    override fun onListeningStarted() {
        DebugLog.forwardArgsD()
    }

    /**
     * Extracts the recognized text from the JSON result, asks the view to listen again
     * and appends the text to the results.
     */
    override fun onSpeechResult(result: String?) {
        if (result == null)
            return
        // Takes the text between the first braces, keeps what follows the last colon and strips
        // quotes, e.g. {"text" : "hello"} gives hello.
        val phrase = StringUtils.substringBetween(
            result,
            '{',
            '}',
        )
            ?.split(":")
            ?.lastOrNull()
            ?.replace("\"", "")
            ?.trim()
        // Empty or unparsable recognitions are ignored and do not restart listening.
        if (phrase.isNullOrBlank())
            return
        DebugLog.forwardArgsA()
        // Listening restarts before the state update below, and the launch returns at once.
        viewModelScope
                .launch {
                    StartListening(this@TuningViewModel2).run()
                }
        // Appending fills the next slot and clearing startedSampleId ends the started mark.
        state.update { current ->
            current.copy(
                results = current.results.plus(listOf(phrase)),
                startedSampleId = null,
            )
        }
    }

    override fun onRecognitionError(e: IOException) {
        DebugLog.forwardError()
    }
}
