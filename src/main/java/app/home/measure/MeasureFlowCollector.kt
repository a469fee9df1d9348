package app.home.measure

import app.databinding.FragmentHomeMeasureBinding
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

class MeasureFlowCollector(
  private val label: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment
) {
  /**
   * Each settings emission is applied to the binding, in order of arrival.
   */
  suspend fun collect() =
    fragment
      .localStore
      .settings
      .collect { settings -> fragment.applySettings(settings, label) }
}
