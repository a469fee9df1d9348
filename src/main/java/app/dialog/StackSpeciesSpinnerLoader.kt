/*
 * Fills the species spinner held by the StackDaoImpl with species names from the first emission of
 * the fragment's species flow, sorted, then selects the name equal to the stack's species.
 */
package app.dialog

import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner
import app.caltevel.StackDaoImpl
import com.valtator.voicecaliper.R
import kotlinx.coroutines.flow.firstOrNull

class StackSpeciesSpinnerLoader(
    private val fragment: StackDetailFragment,
    private val binding: StackDaoImpl
) {

    suspend fun load() {
        val speciesList = fragment.speciesDao.observeSpecies().firstOrNull() ?: return
        // Names are sorted in natural String order, so the index refers to the sorted list:
        // ["Spruce","Birch","Pine"] becomes ["Birch","Pine","Spruce"], and species "Pine" selects
        // 1.
        val speciesNames = speciesList.map { it.name }.sorted()

        // Собираем данные Flow и обновляем адаптер

        val adapter = ArrayAdapter(
            fragment.requireContext(),
            R.layout.spinner_item,
            speciesNames
        )

        (binding.speciesSpinner as AppCompatSpinner).adapter = adapter

        // выбор значения по полю stack.species
        val index = speciesNames.indexOf(fragment.getStack().species)

        // An unmatched species gives -1 from indexOf and leaves the selection unchanged.
        if (index >= 0 && index < speciesNames.size) {
            (binding.speciesSpinner as AppCompatSpinner).setSelection(index)
        }
    }
}
