package app.measure

import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun syncStackCount(viewModel: StackStore) {
    // Equal consecutive lists are dropped before reaching setStackCount.
    viewModel.calibrationList.distinctUntilChanged().collect(CorrectionsCollector(viewModel, 2))
}
