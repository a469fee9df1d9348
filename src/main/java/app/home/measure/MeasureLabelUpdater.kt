/*
 * Puts the most recent stored measure name into the name field as editable text.
 */
package app.home.measure

import android.widget.TextView
import app.databinding.FragmentHomeMeasureBinding
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment
import kotlinx.coroutines.flow.firstOrNull

class MeasureLabelUpdater(
  private val binding: FragmentHomeMeasureBinding,
  private val fragment: HomeMeasureFragment
) {
  /**
   * Only the first emission is read. If the flow ends without a value or the list is empty, the
   * field is left as it is.
   */
  suspend fun update() =
    fragment.localStore.lastMeasureNames
      .firstOrNull()
      ?.takeIf { it.isNotEmpty() }
      ?.let { binding.measureNameEt.setText(it.first(), TextView.BufferType.EDITABLE) }
}
