package app.measure

import app.model.MeasureRepository

suspend fun syncCorrections(
    flow: MeasureRepository,
    viewModel: MeasureViewModel
) {
    // Suspends for as long as the flow stays open, pushing each map into the recognizer.
    val sourceFlow = (flow).getDataFlow()
    sourceFlow.collect(CorrectionsCollector(viewModel, 0))
}
