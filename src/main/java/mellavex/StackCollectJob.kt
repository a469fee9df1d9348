package mellavex

import app.home.measure.HistoryAdapter
import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity

class StackCollectJob(
  private val activity: MellaVexStackActivity,
  private val target: HistoryAdapter
) {

  /**
   * Never returns on its own; it suspends until the calling coroutine is cancelled.
   */
  suspend fun execute() {
    activity.viewModel.state.collect { stacks ->
      target.submitList(stacks)
    }
  }
}
