/*
 * Keeps the parser's aliases in step with the settings data flow, suspending for as long as that
 * flow stays active.
 */
package app.measure

import app.model.SettingsStore

suspend fun syncCorrections(
    settingsStore: SettingsStore,
    viewModel: VoiceMeasureModel
) {
    val sourceFlow = settingsStore.dataFlow
    sourceFlow.collect(CorrectionsCollector(viewModel, 0))
}
