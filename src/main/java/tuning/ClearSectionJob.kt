package tuning

import kotlinx.coroutines.CoroutineScope

/** Removes the corrections of every phrase of one section of the tuning list. */
class ClearSectionJob(
    private val viewModel: TuningViewModel,
    private val section: Section,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The section's items are loaded before any of them are removed, all in the same coroutine.
     */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.removePhrases(viewModel.loadItemsFor(section))
}
