/*
 * Writes each emitted value onto the measure screen's views, choosing the branch by field and
 * casting the value to the type that branch expects. Field 0 shows a number as integer text. Field
 * 1 marks each of four views as activated only when it matches the MeasureType. Any other field
 * shows or hides the log scroll.
 */
package app.measure

import android.view.View
import app.databinding.ActivityMeasureBinding
import kotlinx.coroutines.flow.FlowCollector

/** Renders emitted values into the measure screen binding; [field] selects which value is shown. */
internal class MeasureUiCollector(
    private val binding: ActivityMeasureBinding,
    private val field: Int,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        when (field) {
            // toInt drops the fraction, so 3.7 is shown as 3.
            0 -> binding.countText.text = (value as Number).toInt().toString()
            1 -> {
                val selected = binding
                val field = value as MeasureType
                selected.speciesView.isActivated = field == MeasureType.SPECIES
                selected.heightView.isActivated = field == MeasureType.HEIGHT
                selected.diameterView.isActivated = field == MeasureType.DIAMETER
                selected.qualityClassView.isActivated = field == MeasureType.QUALITY_CLASS
            }
            else -> {
                val visible = value as Boolean
                // When hidden, the view is set to INVISIBLE, so it keeps its layout space.
                binding.logScroll.visibility = if (!visible) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}
