/*
 * Starts collectMeasureEvents each time the owner reaches STARTED and cancels it when the owner
 * drops below STARTED. The call suspends until the lifecycle is destroyed.
 */
package app.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.ActivityMeasureBinding
import com.valtator.voicecaliper.ui.measure.MeasureActivity

internal suspend fun LifecycleOwner.collectEventsWhileStarted(activity: MeasureActivity, binding: ActivityMeasureBinding) {
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        activity.collectMeasureEvents(binding)
    }
}
