/*
 * Runs StackFlowCollector only while the owner's lifecycle is at least RESUMED: repeatOnLifecycle
 * cancels collection when it drops below, starts a fresh collector on each resume, and returns
 * only once the lifecycle is destroyed.
 */
package app.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import app.databinding.ActivityMeasureStackBinding

class StackFlowLauncher(
    private val owner: LifecycleOwner,
    private val activity: MeasureStackActivity,
    private val binding: ActivityMeasureStackBinding
) {
    suspend fun run() {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            StackFlowCollector(activity, binding).run()
        }
    }
}
