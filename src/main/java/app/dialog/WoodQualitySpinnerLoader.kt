/*
 * Fills the quality spinner from the first list the quality-class flow emits, keeping the order
 * the flow gives, and selects the wood's quality when it is among the names.
 */
package app.dialog

import android.widget.ArrayAdapter
import app.caltevel.SpeciesDao
import com.valtator.voicecaliper.internal.db.QualityClass
import kotlinx.coroutines.flow.firstOrNull

class WoodQualitySpinnerLoader(
    private val owner: WoodDetailFragment,
    private val binding: SpeciesDao,
) {

    suspend fun load() {
        owner.qualityClassDao.observeQualityClasses().firstOrNull()?.let { items ->
            val qualityNames = items.map(QualityClass::name)
            binding.items.adapter = ArrayAdapter(
                owner.requireContext(),
                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                qualityNames,
            )
            // An empty flow leaves the spinner as it was; indexOf gives -1 for an unknown quality,
            // which skips the selection.
            val currentIndex = qualityNames.indexOf(owner.wood.quality)
            if (currentIndex >= 0 && currentIndex < qualityNames.size) {
                binding.items.setSelection(currentIndex)
            }
        }
    }
}
