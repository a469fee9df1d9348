/*
 * Passes each stackCount value from the activity's view model to a ViewStateCollector with
 * argument 0, and run suspends for as long as collection lasts.
 */
package app.measure

import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import app.databinding.ActivityMeasureStackBinding

class ResumedStackCollector(
    private val activity: MeasureStackActivity,
    private val binding: ActivityMeasureStackBinding
) {
    suspend fun run() {
        activity.viewModel.stackCount.collect(ViewStateCollector(binding, 0))
    }
}
