package app.home.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.flow.CollectorWrapper
import com.valtator.voicecaliper.ui.home.HistoryFragment

/**
 * Collects measure ids only while the owner is RESUMED.
 */
class LifecycleCollectJob(
  val lifecycleOwner: LifecycleOwner,
  val fragment: HistoryFragment,
  val adapter: HistoryAdapter,
) {

  suspend fun run() {
    // Collection is cancelled when the owner leaves RESUMED and restarts on return.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
      // Each id list fills the adapter and shows the empty label when it has none.
      fragment.viewModel.measures.collect(CollectorWrapper(4, fragment, adapter))
    }
  }
}
