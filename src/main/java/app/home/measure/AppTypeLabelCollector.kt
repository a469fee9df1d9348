/*
 * Collects the fragment's stored settings flow, handing each emitted value to a CollectorWrapper
 * built with the fragment and view binding.
 */
package app.home.measure

import app.databinding.FragmentHomeMeasureBinding
import app.flow.CollectorWrapper
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

class AppTypeLabelCollector(
  private val binding: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment
) {
  suspend fun collect() =
    fragment
      .localStore
      .settings
      .collect(CollectorWrapper(6, fragment, binding))
}
