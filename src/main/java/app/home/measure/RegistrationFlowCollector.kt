package app.home.measure

import androidx.core.view.isVisible
import app.databinding.FragmentHomeMeasureBinding
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

class RegistrationFlowCollector(
  private val label: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment
) {
  suspend fun collect() =
    fragment.registrationManager.isRegistered.filterNotNull().distinctUntilChanged().collect { isRegistered ->
      label.rulesTv.isVisible = isRegistered
      // Both views share one visibility flag.
      label.lockView.isVisible = isRegistered
    }
}
