package app.home.measure

import androidx.core.view.isVisible
import app.databinding.FragmentHomeMeasureBinding
import app.databinding.ProgressLayoutBinding
import app.model.Destination
import app.quality.QualityAdapter
import app.ui.showMeasureItem
import com.valtator.voicecaliper.ui.tuning.TuningPhrasesMenuActivity
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import Y.P_2
import Y.Q_2

/**
 * Flow collector whose behaviour is chosen by [kind]; [target] is the object it acts on.
 */
class MeasureStateEmitter(
  private val target: Any,
  private val kind: Int
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // kind must match target's type; a mismatch throws ClassCastException at the cast.
    when(kind) {
      // Kind 0 expects a Boolean and sets both views to it.
      0 -> { (target as FragmentHomeMeasureBinding)
        target.rulesTv.isVisible = value as Boolean
        target.lockView.isVisible = value
      }
      1 -> { (target as ProgressLayoutBinding)
        target.progressView.isVisible = value as Boolean
      }
      // Kind 2 forwards the value unchanged, suspending while the producer's channel is full.
      2 -> (target as ProducerScope<Any?>).send(value)
      3 -> (target as P_2).run {
        // Kind 3 ignores the value itself.
        if (j.q() !is Q_2)
          c(true)
      }
      // Kind 4 expects a list; any kind above 4 expects a Destination.
      4 -> (target as QualityAdapter).setSamples(value as List<Nothing>)
      else -> showMeasureItem(target as TuningPhrasesMenuActivity, value as Destination)
    }
  }
}
