/*
 * Lazily yields an activity value by kind: 0 inflates the view binding, and any other kind reads
 * the measure id.
 */
package mellavex

import app.databinding.ActivityMellaVexBinding
import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity

class ActivityValueSupplier(
  private val activity: MellaVexStackActivity,
  private val kind: Int
) : () -> Any {

  override fun invoke(): Any = when (kind) {
    0 -> activity.layoutInflater.let(ActivityMellaVexBinding::inflate)
    else -> {
      // Throws if the intent has no extras or no measure id.
      val extras = activity.intent.extras!!
      extras.getString("measure_id")!!
    }
  }
}
