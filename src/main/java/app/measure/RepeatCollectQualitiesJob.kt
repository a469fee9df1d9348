/*
 * Collects qualityNames through a mode-2 WoodEventCollector, which replaces the quality spinner's
 * adapter with a new one on every emission.
 */
package app.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.ActivityMeasureBinding
import com.valtator.voicecaliper.ui.measure.MeasureActivity

/**
 * Feeds qualityNames into the item spinner adapter while the screen is at least started.
 */
class RepeatCollectQualitiesJob(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: MeasureActivity,
    private val binding: ActivityMeasureBinding,
) {

    suspend operator fun invoke() {
        // repeatOnLifecycle cancels collection when the lifecycle drops below STARTED and restarts
        // it on return, so invoke suspends until the lifecycle is destroyed.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            activity.viewModel.qualityNames.collect(
                WoodEventCollector(binding, activity, 2)
            )
        }
    }
}
