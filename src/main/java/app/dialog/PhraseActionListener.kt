/*
 * Acts on PhraseDialogFragment's buttons by index: 0 only dismisses, 1 confirms the fragment's
 * phrase and any other index removes it, each through the host TuningPhrasesMenuActivity's view
 * model.
 */
package app.dialog

import android.view.View
import androidx.lifecycle.viewModelScope
import com.valtator.voicecaliper.ui.tuning.TuningPhrasesMenuActivity
import kotlinx.coroutines.launch

class PhraseActionListener(
    private val fragment: PhraseDialogFragment,
    private val index: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> fragment.dismissAllowingStateLoss()
            1 -> {
                // These casts throw unless the host activity is a TuningPhrasesMenuActivity that
                // implements PhraseDialogActions.
                val actions = fragment.requireActivity() as PhraseDialogActions
                val phrase = fragment.phrase
                val viewModel = (actions as TuningPhrasesMenuActivity).viewModel
                // Launched in viewModelScope, the work outlives the dismissal on the next line.
                viewModel.viewModelScope.launch { viewModel.confirmPhrase(phrase) }
                fragment.dismissAllowingStateLoss()
            }
            else -> {
                val actions = fragment.requireActivity() as PhraseDialogActions
                val phrase = fragment.phrase
                val viewModel = (actions as TuningPhrasesMenuActivity).viewModel
                viewModel.viewModelScope.launch { viewModel.removePhrase(phrase) }
                fragment.dismissAllowingStateLoss()
            }
        }
    }
}
