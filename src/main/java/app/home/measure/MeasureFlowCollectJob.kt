/*
 * Collects the view model's measure id lists and hands each list to the adapter, then redraws the
 * whole list on every emission.
 */
package app.home.measure

import android.util.Log
import com.valtator.voicecaliper.ui.home.HistoryFragment
import kotlinx.coroutines.flow.FlowCollector

class MeasureFlowCollectJob(val fragment: HistoryFragment, val adapter: HistoryAdapter) {

  /**
   * Suspends until the flow completes or the calling coroutine is cancelled.
   */
  suspend fun run() {
    fragment.viewModel.measures.collect(getFlowCollector(fragment, adapter))
  }

  private fun getFlowCollector(measureFragment: HistoryFragment, adapter: HistoryAdapter) =
    FlowCollector<List<String>> { ids ->
      Log.v(this::class.simpleName, "ID's ${ids}")
      // The emitted list itself becomes the adapter's items, with no copy made.
      adapter.setList(ids as MutableList<Any>)
      adapter.notifyDataSetChanged()
    }
}
