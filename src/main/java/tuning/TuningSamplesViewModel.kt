/*
 * Holds the tuning screen's state and listens for speech recognition callbacks. All state lives in
 * one TuningState flow; samplesFlow and readyFlow derive from it and emit only on change, while
 * events sends START and SUBMIT to the activity. On creation it loads stored results for the saved
 * phrase, and each recognized result is appended before START is emitted again.
 */
package tuning

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model.SettingsStore
import cxcontext.CxContextProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import util.ViewUtils
import org.vosk.android.RecognitionListener

class TuningSamplesViewModel(
    val localStore: SettingsStore,
    contextProvider: CxContextProvider,
    stateHandle: SavedStateHandle,
) : ViewModel(),
        RecognitionListener {

    /**
     * With no replay, a signal emitted while nothing collects is lost, and emit suspends until the
     * active collectors take it.
     */
    val events = MutableSharedFlow<ViewSignal>()
    /**
     * The empty, not-ready start gives five empty, unstarted samples until stored results load.
     */
    val state = MutableStateFlow(TuningState(
        results = emptyList(),
        startedSampleId = null,
        recognitionReady = false,
    ))
    val samplesFlow = state.map { it.samples }.distinctUntilChanged()
    val readyFlow = state.map { it.recognitionReady }.distinctUntilChanged()

    init {
        val phrase = stateHandle.get<String>("phrase_key")

        // Loading runs on the provider's dispatcher, and an exception it throws goes to
        // ViewUtils.publish.
        viewModelScope
                .launch(contextProvider.dispatcher + CoroutineExceptionHandler { _, e -> ViewUtils.publish(e) }) {
                    LoadPhraseResults(this@TuningSamplesViewModel, phrase)
                            .load()
                }
    }

    /** Saves the recorded samples as the phrase's corrections (SubmitResults), then SUBMIT closes the screen. */
    fun submitPhrase(phrase: String) {
        viewModelScope.launch { SubmitResults(this@TuningSamplesViewModel, phrase).run() }
    }

    override fun onPartialResult(result: String) {
        ViewUtils.broadcast()
    }

    override fun onFinalResult(result: String) {
        ViewUtils.dispatch()
    }

    override fun onTimeout() = ViewUtils.dispatch()

    /**
     * Extracts the recognized text from the JSON result, asks the view to listen again
     * and appends the text to the results.
     */
    override fun onResult(result: String?) {
        if (result == null)
            return
        // Strips the braces, keeps what follows the last colon and strips quotes, e.g.
        // {"text" : "hello"} gives hello.
        val phrase = result.trim('{', '}')
            .split(":")
            .lastOrNull()
            ?.replace("\"", "")
            ?.trim()
        // Blank text ends here with no state change, e.g. {"text" : ""} becomes an empty string.
        if (phrase.isNullOrBlank())
            return
        ViewUtils.broadcast()
        viewModelScope
                .launch {
                    StartListening(this@TuningSamplesViewModel).run()
                }
        // Clearing startedSampleId and growing results moves the ready flag to the next empty
        // slot.
        state.update { current ->
            current.copy(
                results = current.results.plus(listOf(phrase)),
                startedSampleId = null,
            )
        }
    }

    override fun onError(e: Exception) {
        ViewUtils.publish()
    }
}
