/*
 * Saves the current results, with duplicates dropped by toSet, under the phrase, and emits SUBMIT
 * only after saving returns.
 */
package tuning

/**
 * Persist recognized results and notify view.
 */
class SubmitResults(
    private val viewModel: TuningSamplesViewModel,
    private val phrase: String,
) {

    suspend fun run(): Unit {
        val recognizedResults = viewModel.state.value.results.toSet()
        viewModel.localStore.saveTuningResults(
            phrase,
            recognizedResults,
        )
        viewModel.events.emit(ViewSignal.SUBMIT)
    }
}
