package app.measure

import app.caltevel.QualityClassDao
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun syncQualityClasses(measureFlow: QualityClassDao, viewModel: StackStore) {
    // distinctUntilChanged skips equal lists so the recognizer is not reset with the same names.
    measureFlow.observeQualityClasses().distinctUntilChanged().collect(CorrectionsCollector(viewModel, 1))
}
