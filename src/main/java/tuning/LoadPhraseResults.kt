/*
 * Reads the store's first data snapshot once and, when it holds results for the phrase, replaces
 * the state's results with them; otherwise state is left unchanged.
 */
package tuning

import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.update

/** Populate sample slots if the phrase has stored results. */
class LoadPhraseResults(
    private val viewModel: TuningSamplesViewModel,
    private val phrase: String?,
) {

    suspend fun load() {
        viewModel.localStore.dataFlow.firstOrNull()
            ?.get(phrase)
            ?.let { storedResults ->
                viewModel.state.update { current ->
                    current.copy(results = storedResults)
                }
            }
    }
}
