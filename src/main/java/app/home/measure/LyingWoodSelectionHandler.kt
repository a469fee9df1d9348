package app.home.measure

import app.databinding.FragmentHomeMeasureBinding
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment

class LyingWoodSelectionHandler(
  private val label: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment
) {
  suspend fun handle() =
    fragment.localStore
      .getLyingWoodType()
      .run {
        // Relies on enum declaration order: the first two constants select a radio button, any
        // others leave the selection unchanged.
        when(ordinal) {
          0 -> label.woodTypeRg.check(label.firstWoodTypeRb.id)
          1 -> label.woodTypeRg.check(label.secondWoodTypeRb.id)
          else -> {}
        }
      }
}
