package app.measure

import app.databinding.ActivityMeasureBinding
import com.valtator.voicecaliper.ui.measure.MeasureActivity

suspend fun updateMeasureUi(activity: MeasureActivity, binding: ActivityMeasureBinding) {
    // Kind 0 of MeasureUiCollector renders each measure emission into the binding.
    activity.viewModel.woodCount.collect(MeasureUiCollector(binding, 0))
}
