/*
 * Passes each activeField value to a ViewStateCollector with argument 1, and because activeField
 * is a StateFlow, the current field arrives first.
 */
package app.measure

import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import app.databinding.ActivityMeasureStackBinding

class StackFlowCollector(
    private val activity: MeasureStackActivity,
    private val binding: ActivityMeasureStackBinding
) {
    suspend fun run() {
        activity.viewModel.activeField.collect(ViewStateCollector(binding, 1))
    }
}
