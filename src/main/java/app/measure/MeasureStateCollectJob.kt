package app.measure

import com.valtator.voicecaliper.databinding.ActivityMeasureBinding
import com.valtator.voicecaliper.ui.measure.MeasureActivity

/**
 * Suspends until cancelled; every emitted value is rendered through the else branch as a
 * visibility flag.
 */
internal suspend fun MeasureActivity.MeasureStateCollectJob(binding: ActivityMeasureBinding) {
    viewModel.defaultValue.collect(MeasureUiCollector(binding, 2))
}
