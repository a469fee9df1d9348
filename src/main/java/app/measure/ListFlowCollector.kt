package app.measure

import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import databinding.MeasureBinding

class ListFlowCollector(
    private val activity: MeasureStackActivity,
    private val binding: MeasureBinding
) {
    suspend fun run() {
        // Suspends until cancelled by the enclosing lifecycle scope.
        activity.viewModel.calibrationList.collect(ViewStateCollector(binding, 2))
    }
}
