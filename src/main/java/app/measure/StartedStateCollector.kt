/*
 * Collects the view model's events into a StackEventCollector with argument 0, and since events
 * has no replay, only events emitted during collection arrive.
 */
package app.measure

import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import app.databinding.ActivityMeasureStackBinding

class StartedStateCollector(
    private val activity: MeasureStackActivity,
    private val binding: ActivityMeasureStackBinding
) {
    suspend fun run() {
        val vm = activity.viewModel
        vm.events.collect(StackEventCollector(binding, activity, 0))
    }
}
