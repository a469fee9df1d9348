/*
 * Collects the view model's wood state into a CollectorWrapper for the adapter and activity; run
 * never returns by itself, because collecting a StateFlow never completes.
 */
package app.ui.wood

import app.flow.CollectorWrapper
import com.valtator.voicecaliper.ui.mellavex.MellaVexActivity

internal class WoodFlowCollectCoroutine(
    private val activity: MellaVexActivity,
    private val adapter: MeasureListAdapter,
) {
    suspend fun run() {
        activity.viewModel.state.collect(
            CollectorWrapper(10, adapter, activity),
        )
    }
}
