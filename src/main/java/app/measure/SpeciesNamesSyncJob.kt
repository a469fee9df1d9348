package app.measure

import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Suspends for as long as speciesNames keeps emitting.
 */
suspend fun syncSpeciesNames(viewModel: VoiceMeasureModel) {
    // Equal consecutive lists are dropped before reaching the parser.
    viewModel.speciesNames.distinctUntilChanged().collect(CorrectionsCollector(viewModel, 2))
}
