/*
 * Keeps the recent names collection running only while the owner is at least STARTED. On stop it
 * is cancelled, and on each start a new collector is built.
 */
package app.home.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.FragmentHomeMeasureBinding
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

class RecentNamesLauncher(
  private val owner: LifecycleOwner,
  private val binding: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment,
  private val adapter: HistoryAdapter
) {
  /**
   * Suspends until the owner's lifecycle is destroyed.
   */
  suspend fun launch() =
    owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
      RecentNamesCollector(binding, fragment, adapter).collect()
    }
}
