package app.home.measure

import androidx.core.view.isVisible
import app.databinding.FragmentHomeMeasureBinding
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class RegistrationFlowCollector(
  private val label: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment
) {
  suspend fun collect() =
    fragment.registrationManager.state.map { it.isBlocked }.distinctUntilChanged().collect { isRegistered ->
      label.rulesTv.isVisible = isRegistered
      // Both views share one visibility flag.
      label.lockView.isVisible = isRegistered
    }
}
