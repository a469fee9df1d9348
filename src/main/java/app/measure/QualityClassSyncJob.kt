/*
 * Pushes quality class names from the database into the view model's parser.
 */
package app.measure

import app.caltevel.QualityClassDao
import kotlinx.coroutines.flow.distinctUntilChanged

suspend fun syncQualityClasses(qualityDao: QualityClassDao, viewModel: VoiceMeasureModel) {
    // distinctUntilChanged skips an emission that equals the previous list, so names are
    // reassigned only when the list changes.
    qualityDao.observeQualityClasses().distinctUntilChanged().collect(CorrectionsCollector(viewModel, 1))
}
