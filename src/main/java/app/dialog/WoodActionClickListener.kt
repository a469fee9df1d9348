/*
 * Handles the wood detail dialog's buttons. Deletion reads the wood from the dialog, launches
 * DeleteWoodJob in the MellaVexActivity view model's scope, then dismisses.
 */
package app.dialog

import android.view.View
import androidx.lifecycle.viewModelScope
import app.ui.wood.DeleteWoodJob
import app.ui.wood.WoodExceptionHandler
import com.valtator.voicecaliper.ui.mellavex.MellaVexActivity
import kotlinx.coroutines.launch

/**
 * Mode 0 closes the wood detail dialog; any other mode deletes the wood record.
 */
class WoodActionClickListener(private val owner: WoodDetailFragment, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                owner.dismissAllowingStateLoss()
            }
            else -> {
                // requireActivity throws IllegalStateException when the fragment is detached. The
                // casts then require the host to be both WoodSelectionActions and
                // MellaVexActivity.
                val activity = owner.requireActivity() as WoodSelectionActions
                val woodDto = owner.wood
                val viewModel = (activity as MellaVexActivity).viewModel
                val mScope = viewModel.viewModelScope
                val mContextProvider = viewModel.contextProvider
                // WoodExceptionHandler is joined with the dispatcher into one coroutine context.
                // The job lives in viewModelScope, so the dismissal below does not cancel it.
                mScope.launch(mContextProvider.dispatcher + WoodExceptionHandler(woodDto, 0)) {
                    DeleteWoodJob(viewModel, woodDto, null).invoke(this, null)
                }
                owner.dismissAllowingStateLoss()
            }
        }
    }

}
