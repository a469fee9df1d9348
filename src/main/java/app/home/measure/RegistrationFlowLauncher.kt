/*
 * Mirrors the registration blocked state onto the views only while the owner is at least STARTED.
 * Each start builds a new collector, and each stop cancels it.
 */
package app.home.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.FragmentHomeMeasureBinding
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

class RegistrationFlowLauncher(
  private val owner: LifecycleOwner,
  private val binding: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment
) {
  suspend fun launch() =
    owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
      RegistrationFlowCollector(binding, fragment).collect()
    }
}
