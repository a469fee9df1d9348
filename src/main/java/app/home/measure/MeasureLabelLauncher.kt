/*
 * Refills the measure name field each time the owner reaches STARTED by running a new
 * MeasureLabelUpdater. launch suspends until the lifecycle is destroyed.
 */
package app.home.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.FragmentHomeMeasureBinding
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

class MeasureLabelLauncher(
  private val owner: LifecycleOwner,
  private val binding: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment
) {
  suspend fun launch() =
    owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
      // update reads once and returns, so the block then idles until the next start.
      MeasureLabelUpdater(binding, fragment).update()
    }
}
