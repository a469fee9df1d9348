/*
 * Fills the species spinner with the sorted names from the first list the species flow emits and
 * selects the wood's species when present.
 */
package app.dialog

import android.widget.ArrayAdapter
import app.caltevel.SpeciesDao
import com.valtator.voicecaliper.internal.db.CustomSpecies
import kotlinx.coroutines.flow.firstOrNull

class WoodSpeciesSpinnerLoader(
    private val owner: WoodDetailFragment,
    private val binding: SpeciesDao,
) {

    suspend fun load() {
        owner.speciesDao.observeSpecies().firstOrNull()?.let { items ->
            val speciesNames = items.map(CustomSpecies::name).sorted()
            binding.menus.adapter = ArrayAdapter(
                owner.requireContext(),
                androidx.appcompat.R.layout.support_simple_spinner_dropdown_item,
                speciesNames,
            )
            // The index is taken from the sorted list, matching the adapter's positions; an
            // unknown species gives -1 and no selection.
            val currentIndex = speciesNames.indexOf(owner.wood.species)
            if (currentIndex >= 0 && currentIndex < speciesNames.size) {
                binding.menus.setSelection(currentIndex)
            }
        }
    }
}
