/*
 * Passes each hearFeedback value from the activity's view model to a ViewStateCollector with
 * argument 2, and run suspends for as long as collection lasts.
 */
package app.measure

import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import app.databinding.ActivityMeasureStackBinding

class FeedbackFlowCollector(
    private val activity: MeasureStackActivity,
    private val binding: ActivityMeasureStackBinding
) {
    suspend fun run() {
        activity.viewModel.hearFeedback.collect(ViewStateCollector(binding, 2))
    }
}
