package app.measure

import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import app.databinding.MeasureBinding

class FeedbackFlowCollector(
    private val activity: MeasureStackActivity,
    private val binding: MeasureBinding
) {
    suspend fun run() {
        // Suspends until cancelled by the enclosing lifecycle scope.
        activity.viewModel.hearFeedback.collect(ViewStateCollector(binding, 2))
    }
}
