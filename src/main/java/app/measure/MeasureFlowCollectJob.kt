package app.measure

import com.valtator.voicecaliper.databinding.ActivityMeasureBinding
import com.valtator.voicecaliper.ui.measure.MeasureActivity

/**
 * Suspends until cancelled; each event is handed to the collector with this activity.
 */
internal suspend fun MeasureActivity.MeasureFlowCollectJob(binding: ActivityMeasureBinding) {
    viewModel.events.collect(MeasureEventCollector(binding, this, 0))
}
