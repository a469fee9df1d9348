/*
 * Collects speciesNames through a mode-1 WoodEventCollector, which replaces the species spinner's
 * adapter with a new one on every emission.
 */
package app.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.ActivityMeasureBinding
import com.valtator.voicecaliper.ui.measure.MeasureActivity

/**
 * Feeds speciesNames into the field spinner adapter while the screen is at least started.
 */
class RepeatCollectSpeciesJob(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: MeasureActivity,
    private val binding: ActivityMeasureBinding,
) {

    suspend operator fun invoke() {
        // repeatOnLifecycle cancels collection when the lifecycle drops below STARTED and restarts
        // it on return, so invoke suspends until the lifecycle is destroyed.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            activity.viewModel.speciesNames.collect(
                WoodEventCollector(binding, activity, 1)
            )
        }
    }
}
