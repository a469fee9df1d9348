package app.measure

import app.databinding.ActivityMeasureStackBinding
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity

// Lazily provides the view binding (0), the measure id (1) or the measure time (other) of the activity
class MeasureStackInitializer(
    private val activity: MeasureStackActivity,
    private val mode: Int
) : () -> Any {
    /**
     * Mode 1 requires a "measure_id" extra and throws if the extras or value are missing; other
     * non-zero modes read "measure_time", which needs extras present.
     */
    override fun invoke(): Any = when (mode) {
        0 -> ActivityMeasureStackBinding.inflate(activity.layoutInflater)
        1 -> activity.intent.extras!!.getString("measure_id")!!
        else -> activity.intent.extras!!.getLong("measure_time")
    }
}
