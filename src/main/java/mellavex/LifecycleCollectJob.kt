/*
 * Collects the view model's stack state into the history adapter only while the owner is at least
 * resumed.
 */
package mellavex

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.home.measure.HistoryAdapter
import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity

class LifecycleCollectJob (
  private val owner: LifecycleOwner,
  private val activity: MellaVexStackActivity,
  private val target: HistoryAdapter
)


{
  suspend fun execute() {
    // Suspends until the owner is destroyed, cancelling collection when it drops below RESUMED and
    // restarting it on each return.
    owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
      StackCollectJob(activity, target).execute()
    }
  }
}
