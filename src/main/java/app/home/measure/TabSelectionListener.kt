/*
 * Turns history tab selections into lying wood type updates: position 0 stores LOG and position 1
 * stores STACK, each in a coroutine on the fragment's lifecycleScope. Other positions, unselection
 * and reselection do nothing.
 */
package app.home.measure

import androidx.lifecycle.lifecycleScope
import com.valtator.voicecaliper.internal.LyingWoodType
import com.valtator.voicecaliper.ui.home.HistoryFragment
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch

class TabSelectionListener(val fragment: HistoryFragment) : TabLayout.OnTabSelectedListener {

  override fun onTabUnselected(tab: TabLayout.Tab) {

  }
  override fun onTabSelected(tab: TabLayout.Tab) {
    when(tab.position) {
      0 -> {
        // launch is needed because LyingTypeTabJob.run suspends, and lifecycleScope cancels it
        // once the fragment is destroyed.
        fragment.lifecycleScope.launch {
          LyingTypeTabJob(fragment, LyingWoodType.LOG).run()
        }
      }
      1 -> {
        fragment.lifecycleScope.launch {
          LyingTypeTabJob(fragment, LyingWoodType.STACK).run()
        }
      }
    }
  }
  override fun onTabReselected(tab: TabLayout.Tab) {

  }
}
