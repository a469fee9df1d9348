/*
 * Feeds the view model's samples into the adapter only while the owner is resumed, running a new
 * CollectSamples on each resume.
 */
package tuning

import app.quality.QualityAdapter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valtator.voicecaliper.ui.tuning.TuningActivity

/** Collect samples while the owner is resumed. */
class CollectSamplesOnLifecycle(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: TuningActivity,
    private val adapter: QualityAdapter,
) {

    suspend fun run() {
        // Each restart collects samplesFlow again, and because it derives from a StateFlow, the
        // adapter gets the current list right after resume.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            CollectSamples(
                activity,
                adapter,
            ).run()
        }
    }
}
