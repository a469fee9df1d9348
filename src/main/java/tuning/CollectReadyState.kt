package tuning

import androidx.core.view.isVisible
import com.valtator.voicecaliper.ui.tuning.TuningActivity

/**
 * Listen for signals on `ready` flow and update sample controls visible state.
 */
class CollectReadyState(
    private val activity: TuningActivity,
) {

    /**
     * Both controls share the same visibility, so they are shown or hidden together.
     */
    suspend fun run(): Unit =
        activity
                .viewModel
                .readyFlow
                .collect { ready ->
                    activity.binding.resultState.isVisible = ready
                    activity.binding.instruction.isVisible = ready
                }
}
