/*
 * Runs the measure UI update only while the owner is resumed.
 */
package app.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.ActivityMeasureBinding
import com.valtator.voicecaliper.ui.measure.MeasureActivity

suspend fun runMeasureLifecycle(
    lifecycleOwner: LifecycleOwner,
    activity: MeasureActivity,
    binding: ActivityMeasureBinding
) {
    // The block starts each time the lifecycle reaches RESUMED and is cancelled when it drops
    // below that state. The call suspends until the lifecycle is destroyed.
    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        updateMeasureUi(activity, binding)
    }
}
