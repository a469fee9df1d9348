/*
 * Feeds each stack-list state emission into the history adapter; a StateFlow collection never
 * completes, so it runs until cancelled.
 */
package mellavex

import app.flow.CollectorWrapper
import app.home.measure.HistoryAdapter
import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity

class StackCollectJob(
  private val activity: MellaVexStackActivity,
  private val target: HistoryAdapter
) {

  suspend fun execute() {
    activity.viewModel.state.collect(CollectorWrapper(11, target, activity))
  }
}
