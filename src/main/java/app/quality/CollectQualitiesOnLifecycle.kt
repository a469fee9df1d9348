/*
 * Runs quality collection only while the owner is at least RESUMED. repeatOnLifecycle cancels the
 * block when the lifecycle drops below that state and starts it again on the next resume.
 * collectWhileResumed itself stays suspended until the lifecycle is destroyed.
 */
package app.quality

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.caltevel.SpeciesDao
import com.valtator.voicecaliper.ui.quality.QualitiesActivity

class CollectQualitiesOnLifecycle(
    val lifecycleOwner: LifecycleOwner,
    val activity: QualitiesActivity,
    val adapter: QualityAdapter,
    val binding: SpeciesDao
) {
    suspend fun collectWhileResumed() {
        lifecycleOwner.lifecycle.repeatOnLifecycle(
            Lifecycle.State.RESUMED
        ) {
            // A fresh CollectQualities is built and collect is called again on every resume.
            CollectQualities(activity, adapter, binding).collectQualities()
        }
    }
}
