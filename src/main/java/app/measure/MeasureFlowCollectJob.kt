/*
 * Suspends while collecting viewModel events into a WoodEventCollector that is built from the
 * binding, this activity and 0.
 */
package app.measure

import app.databinding.ActivityMeasureBinding
import com.valtator.voicecaliper.ui.measure.MeasureActivity

internal suspend fun MeasureActivity.collectMeasureEvents(binding: ActivityMeasureBinding) {
    viewModel.events.collect(WoodEventCollector(binding, this, 0))
}
