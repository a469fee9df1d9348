/*
 * Suspends while collecting hearFeedback into a MeasureUiCollector with field 2, whose else branch
 * shows or hides the log scroll.
 */
package app.measure

import app.databinding.ActivityMeasureBinding
import com.valtator.voicecaliper.ui.measure.MeasureActivity

internal suspend fun MeasureActivity.collectHearFeedback(binding: ActivityMeasureBinding) {
    viewModel.hearFeedback.collect(MeasureUiCollector(binding, 2))
}
