/*
 * Reads the stored lying wood type and selects the matching history tab: LOG selects tab 0, STACK
 * selects tab 1, and any other value leaves the selection as it is; the fragment's binding must be
 * non-null.
 */
package app.home.measure

import com.valtator.voicecaliper.internal.LyingWoodType
import com.valtator.voicecaliper.ui.home.HistoryFragment

class HistoryTabSelectJob(val fragment: HistoryFragment) {

  suspend fun run() {
    val lyingWoodType = fragment.viewModel.localStore.getLyingWoodType()
    when(lyingWoodType) {
      LyingWoodType.LOG -> {
        fragment.binding!!.tabLayout.selectTab(fragment.binding!!.tabLayout.getTabAt(0))
      }
      LyingWoodType.STACK -> {
        fragment.binding!!.tabLayout.selectTab(fragment.binding!!.tabLayout.getTabAt(1))
      }
      else -> {

      }
    }
  }
}
