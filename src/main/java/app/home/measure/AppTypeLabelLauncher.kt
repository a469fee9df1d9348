/*
 * Runs the settings collection only while the owner is at least STARTED. repeatOnLifecycle cancels
 * it on stop and starts it again on each start.
 */
package app.home.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.FragmentHomeMeasureBinding
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

class AppTypeLabelLauncher(
  private val owner: LifecycleOwner,
  private val binding: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment
) {
  suspend fun launch() =
    owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
      // A new collector is built on every restart.
      AppTypeLabelCollector(binding, fragment).collect()
    }
}
