/*
 * Reads the stored lying wood type and checks the matching radio button in the wood type group.
 */
package app.home.measure

import app.databinding.FragmentHomeMeasureBinding
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

class LyingWoodSelectionHandler(
  private val binding: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment
) {
  suspend fun handle() =
    fragment.localStore
      .getLyingWoodType()
      .run {
        // Ordinal 0 checks the first button and 1 the second; any other ordinal leaves the
        // selection unchanged.
        when(ordinal) {
          0 -> binding.woodTypeRg.check(binding.firstWoodTypeRb.id)
          1 -> binding.woodTypeRg.check(binding.secondWoodTypeRb.id)
          else -> {}
        }
      }
}
