/*
 * Collects the stored measure names flow and passes each emitted list to a CollectorWrapper
 * holding the history adapter and view binding.
 */
package app.home.measure

import app.databinding.FragmentHomeMeasureBinding
import app.flow.CollectorWrapper
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

class RecentNamesCollector(
  private val binding: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment,
  private val adapter: HistoryAdapter
) {
  suspend fun collect() =
    fragment
      .localStore
      .measureNames
      .collect(CollectorWrapper(5, adapter, binding))
}
