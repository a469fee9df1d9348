package app.home.measure

import app.databinding.FragmentHomeMeasureBinding
import app.flow.CollectorWrapper
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

class LyingWoodCollector(
  private val label: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment,
  private val source: HistoryAdapter
) {
  /**
   * Never completes on its own; every emitted name list is passed to the adapter.
   */
  suspend fun collect() =
    fragment
      .localStore
      .measureNames
      .collect(CollectorWrapper(5, source, label))
}
