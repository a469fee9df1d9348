/*
 * Shows the rules text and lock view while the registration state is blocked and hides them
 * otherwise.
 */
package app.home.measure

import androidx.core.view.isVisible
import app.databinding.FragmentHomeMeasureBinding
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class RegistrationFlowCollector(
  private val binding: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment
) {
  suspend fun collect() =
    fragment.registrationManager.state.map { it.isBlocked }.distinctUntilChanged().collect { isBlocked ->
      binding.rulesTv.isVisible = isBlocked
      binding.lockView.isVisible = isBlocked
    }
}
