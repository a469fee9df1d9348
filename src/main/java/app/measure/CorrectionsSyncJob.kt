package app.measure

import app.model.SettingsStore

suspend fun syncCorrections(
    flow: SettingsStore,
    viewModel: StackStore
) {
    // Suspends for as long as the flow stays open, pushing each map into the recognizer.
    val sourceFlow = (flow).dataFlow
    sourceFlow.collect(CorrectionsCollector(viewModel, 0))
}
