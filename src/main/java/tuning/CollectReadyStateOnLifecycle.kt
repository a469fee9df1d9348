/*
 * Runs CollectReadyState only while the owner is resumed: repeatOnLifecycle starts a new
 * collection on each resume and cancels it on pause.
 */
package tuning

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valtator.voicecaliper.ui.tuning.TuningActivity

class CollectReadyStateOnLifecycle(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: TuningActivity,
) {

    suspend fun run() {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            CollectReadyState(
                activity,
            ).run()
        }
    }
}
