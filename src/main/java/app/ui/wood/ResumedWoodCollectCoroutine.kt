/*
 * Collects the view model's wood state only while the lifecycle is at least RESUMED:
 * repeatOnLifecycle starts a fresh WoodFlowCollectCoroutine on each resume and cancels it when the
 * lifecycle drops below that state.
 */
package app.ui.wood

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valtator.voicecaliper.ui.mellavex.MellaVexActivity

internal class ResumedWoodCollectCoroutine(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: MellaVexActivity,
    private val adapter: MeasureListAdapter,
) {
    suspend fun run() {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            WoodFlowCollectCoroutine(activity, adapter).run()
        }
    }
}
