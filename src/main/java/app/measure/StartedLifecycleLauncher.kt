/*
 * Runs StartedStateCollector only while the owner's lifecycle is at least STARTED:
 * repeatOnLifecycle cancels collection when it drops below, starts a fresh collector each time it
 * is reached again, and returns once destroyed.
 */
package app.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import app.databinding.ActivityMeasureStackBinding

class StartedLifecycleLauncher(
    private val owner: LifecycleOwner,
    private val activity: MeasureStackActivity,
    private val binding: ActivityMeasureStackBinding
) {
    suspend fun run() {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            StartedStateCollector(activity, binding).run()
        }
    }
}
