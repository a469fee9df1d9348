package app.measure

import app.caltevel.MeasureBinding
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun syncQualityClasses(qualityDao: MeasureBinding, viewModel: VoiceMeasureModel) {
    // distinctUntilChanged skips equal lists so the recognizer is not reset with the same names.
    qualityDao.observeQualityClasses().distinctUntilChanged().collect(CorrectionsCollector(viewModel, 1))
}
