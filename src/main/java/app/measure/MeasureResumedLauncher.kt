package app.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valtator.voicecaliper.databinding.ActivityMeasureBinding
import com.valtator.voicecaliper.ui.measure.MeasureActivity

/**
 * Collection runs only while resumed; pausing cancels it and resuming starts a fresh collection
 * from the current value.
 */
internal suspend fun LifecycleOwner.MeasureResumedLauncher(activity: MeasureActivity, binding: ActivityMeasureBinding) {
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        app.measure.MeasureStateCollectJob(binding)
    }
}
