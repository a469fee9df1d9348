/*
 * Stores the chosen lying wood type in the fragment's view model; TabSelectionListener launches
 * this when tab 0 or 1 is selected.
 */
package app.home.measure

import com.valtator.voicecaliper.internal.LyingWoodType
import com.valtator.voicecaliper.ui.home.HistoryFragment

class LyingTypeTabJob(val fragment: HistoryFragment, val type: LyingWoodType) {

  suspend fun run() {
    fragment.viewModel.setLyingWoodType(type)
  }
}
