/*
 * Reloads species, quality names and corrections into a view model's parser, then returns the
 * string that the parser's buildGrammar produces. Each suspend fetch runs inside its own
 * runBlocking, one after another, so the calling thread stays blocked until all three have
 * finished. The aliases are assigned before buildGrammar runs, so the grammar is built from all
 * three new inputs.
 */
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
            0 -> {
                // A target of any other type, or null, fails the cast with an exception, and
                // argument must be a SettingsStore in both branches.
                val viewModel = target as MeasureStackViewModel
                val species = runBlocking { viewModel.fetchSpeciesList() }
                viewModel.parser.speciesNames = species

                val qualities = runBlocking { viewModel.fetchQualityNames() }
                viewModel.parser.qualityNames = qualities

                val corrections = runBlocking { (argument as SettingsStore).loadCorrections() }
                viewModel.parser.aliases = corrections
                // This is the last expression of the branch, so its result becomes the value that
                // invoke returns.
                viewModel.parser.buildGrammar()
            }
            else -> {
                // Every mode other than 0, for example 1 or -1, comes here.
                val viewModel = target as MeasureViewModel
                val species = runBlocking { viewModel.fetchSpeciesList() }
                viewModel.parser.speciesNames = species

                val qualities = runBlocking { viewModel.fetchQualityNames() }
                viewModel.parser.qualityNames = qualities

                val corrections = runBlocking { (argument as SettingsStore).loadCorrections() }
                viewModel.parser.aliases = corrections
                viewModel.parser.buildGrammar()
            }
        }
    }
}
