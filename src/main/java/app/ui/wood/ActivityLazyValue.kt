/*
 * Computes one of two values for the activity, chosen by kind: 0 inflates its view binding, any
 * other kind reads the required "measure_id" extra and throws if it is missing.
 */
package app.ui.wood

import app.databinding.ActivityMellaVexBinding
import com.valtator.voicecaliper.ui.mellavex.MellaVexActivity

internal class ActivityLazyValue(private val kind: Int, private val activity: MellaVexActivity) :
    () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> ActivityMellaVexBinding.inflate(activity.layoutInflater)
        else -> activity.intent.extras!!.getString("measure_id")!!
    }
}
