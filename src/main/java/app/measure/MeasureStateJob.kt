package app.measure

import app.databinding.ActivityMeasureBinding
import com.valtator.voicecaliper.ui.measure.MeasureActivity

suspend fun observeMeasureState(activity: MeasureActivity, binding: ActivityMeasureBinding) {
    // Kind 1 of MeasureUiCollector reflects the selected type on the binding.
    activity.viewModel.activeField.collect(MeasureUiCollector(binding, 1))
}
