package app.measure

import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import app.databinding.ActivityMeasureStackBinding

class ListFlowCollector(
    private val activity: MeasureStackActivity,
    private val binding: ActivityMeasureStackBinding
) {
    suspend fun run() {
        // Suspends until cancelled by the enclosing lifecycle scope.
        activity.viewModel.measureState.collect(ViewStateCollector(binding, 2))
    }
}
