package app.measure

import app.model.SettingsStore
import kotlinx.coroutines.runBlocking

/**
 * Deferred action selected by [mode]: reloading a view model's lists and corrections into its
 * parser and building the grammar (mode 0 the stack screen's, any other the wood screen's).
 */
internal class DataRefreshAction(
    private val mode: Int,
    private val target: Any?,
    private val argument: Any?,
) : () -> String {

    override fun invoke(): String {
        return when (mode) {
            // Words and corrections must be set before build, so the recognizer is built from a
            // consistent snapshot.
            0 -> {
                val viewModel = target as MeasureViewModel2
                // runBlocking blocks the calling thread until each flow yields its first value or
                // completes.
                val diameters = runBlocking { viewModel.ListLoadJob() }
                viewModel.recognizer.speciesNames = diameters

                val pending = runBlocking { viewModel.PendingListLoadJob() }
                viewModel.recognizer.qualityNames = pending

                val corrections = runBlocking { (argument as SettingsStore).CorrectionsLoadJob() }
                viewModel.recognizer.aliases = corrections
                viewModel.recognizer.buildGrammar()
            }
            else -> {
                val viewModel = target as MeasureViewModel
                val diameters = runBlocking { viewModel.fetchSpeciesList() }
                viewModel.recognizer.speciesNames = diameters

                val pending = runBlocking { viewModel.fetchWoodList() }
                viewModel.recognizer.qualityNames = pending

                val corrections = runBlocking { (argument as SettingsStore).CorrectionsLoadJob() }
                viewModel.recognizer.aliases = corrections
                viewModel.recognizer.buildGrammar()
            }
        }
    }
}
