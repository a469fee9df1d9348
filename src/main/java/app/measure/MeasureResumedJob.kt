/*
 * Starts observeMeasureState each time the owner reaches RESUMED and cancels it when the owner
 * drops below RESUMED. The call suspends until the lifecycle is destroyed.
 */
package app.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.ActivityMeasureBinding
import com.valtator.voicecaliper.ui.measure.MeasureActivity

internal suspend fun LifecycleOwner.observeMeasureStateWhileResumed(activity: MeasureActivity, binding: ActivityMeasureBinding) {
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        observeMeasureState(activity, binding)
    }
}
