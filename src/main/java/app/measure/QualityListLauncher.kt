/*
 * Fills the quality spinner from the view model's quality names while the owner is at least
 * STARTED. repeatOnLifecycle cancels collection on each stop, reruns the block on each start, and
 * keeps launch suspended until the lifecycle is destroyed.
 */
package app.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.ActivityMeasureStackBinding
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity

class QualityListLauncher(
    private val owner: LifecycleOwner,
    private val activity: MeasureStackActivity,
    private val binding: ActivityMeasureStackBinding
) {
    suspend fun launch() {
        val lifecycle = owner.lifecycle
        val state = Lifecycle.State.STARTED
        lifecycle.repeatOnLifecycle(state) {
            val qualityList = activity.viewModel.qualityNames
            // Kind 2 takes the collector's else branch, which installs each emitted list as the
            // quality spinner's adapter.
            val collector = StackEventCollector(binding, activity, 2)
            qualityList.collect(collector)
        }
    }
}
