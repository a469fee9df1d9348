/*
 * Applies view-state emissions to the measure stack layout, with kind choosing the flow: 0 shows a
 * count, 1 highlights the label of the active field, and any other value shows or hides the
 * feedback area. Each value is cast to that kind's type, so a mismatched flow throws
 * ClassCastException.
 */
package app.measure

import android.view.View
import app.databinding.ActivityMeasureStackBinding
import kotlinx.coroutines.flow.FlowCollector

class ViewStateCollector(
    private val binding: ActivityMeasureStackBinding,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Casting to Number accepts any numeric type; toInt truncates, so 3.9 would show as
            // "3".
            0 -> binding.countTv.text = (value as Number).toInt().toString()
            1 -> {
                val mode = value as MeasureType
                // Only the label matching the mode is activated; all others are reset, so at most
                // one stays highlighted.
                binding.speciesLabel.isActivated = mode == MeasureType.SPECIES
                binding.heightLabel.isActivated = mode == MeasureType.HEIGHT
                binding.lengthLabel.isActivated = mode == MeasureType.LENGTH
                binding.widthLabel.isActivated = mode == MeasureType.DIAMETER
                binding.qualityLabel.isActivated = mode == MeasureType.QUALITY_CLASS
            }
            else -> binding.feedbackScroll.visibility = if (value as Boolean) View.VISIBLE else View.INVISIBLE
        }
    }
    
}
