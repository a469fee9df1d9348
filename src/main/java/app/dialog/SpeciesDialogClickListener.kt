/*
 * Handles the species dialog's buttons. Deletion reads the CustomSpecies from the dialog and
 * launches DeleteSpeciesJob in the SpeciesActivity view model's scope before dismissing.
 */
package app.dialog

import android.view.View
import androidx.lifecycle.viewModelScope
import app.species.DeleteSpeciesJob
import com.valtator.voicecaliper.ui.species.SpeciesActivity
import kotlinx.coroutines.launch

/**
 * Handles close (mode 0) and delete (any other mode) for the species dialog.
 */
class SpeciesDialogClickListener(private val owner: ManageSpeciesDialogFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                owner.dismissAllowingStateLoss()
            }
            else -> {
                // The host must be both ManageSpecies and SpeciesActivity; a null activity after
                // detach throws here.
                val activity = owner.activity as ManageSpecies
                val speciesDto = owner.species.value
                val viewModel = (activity as SpeciesActivity).viewModel.value
                val mScope = viewModel.viewModelScope
                val mContextProvider = viewModel.contextProvider
                // The coroutine belongs to the view model's scope, so dismissing the dialog right
                // after does not stop the deletion.
                mScope.launch(mContextProvider.dispatcher) {
                    DeleteSpeciesJob(viewModel, speciesDto).run()
                }
                owner.dismissAllowingStateLoss()
            }
        }
    }

}
