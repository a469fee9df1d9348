/*
 * Fills the quality spinner held by the StackDaoImpl with the names from the first emission of the
 * fragment's quality class flow, kept in the order the DAO emits them, then selects the name equal
 * to the stack's quality.
 */
package app.dialog

import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner
import app.caltevel.StackDaoImpl
import com.valtator.voicecaliper.R
import kotlinx.coroutines.flow.firstOrNull

class StackQualitySpinnerLoader(
    private val fragment: StackDetailFragment,
    private val binding: StackDaoImpl
) {

    suspend fun load() {
        // firstOrNull suspends until the first emission; if the flow ends without emitting, load
        // returns and leaves the spinner untouched.
        val qualityClassList = fragment.qualityClassDao.observeQualityClasses().firstOrNull() ?: return
        val qualityClasses = qualityClassList.map { it.name }

        // Собираем данные Flow и обновляем адаптер

        val adapter = ArrayAdapter(
            fragment.requireContext(),
            R.layout.spinner_item,
            qualityClasses
        )

        (binding.qualitySpinner as AppCompatSpinner).adapter = adapter

        // выбор значения по полю stack.quality
        val index = qualityClasses.indexOf(fragment.getStack().quality)

        // indexOf gives -1 when no name matches, so the selection is then left as the adapter set
        // it.
        if (index >= 0 && index < qualityClasses.size) {
            (binding.qualitySpinner as AppCompatSpinner).setSelection(index)
        }
    }
}
