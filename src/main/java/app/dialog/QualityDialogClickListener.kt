/*
 * Handles the quality dialog's buttons. The delete path takes the QualityClass from the dialog,
 * starts DeleteQualityJob in the QualitiesActivity view model's scope, then dismisses.
 */
package app.dialog

import android.view.View
import androidx.lifecycle.viewModelScope
import app.quality.DeleteQualityJob
import com.valtator.voicecaliper.ui.quality.QualitiesActivity
import kotlinx.coroutines.launch

/**
 * Handles the close (mode 0) and delete (any other mode) buttons of the quality dialog.
 */
class QualityDialogClickListener(private val owner: ManageQualityDialogFragment, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(view: android.view.View) {
        when (mode) {
            0 -> {
                owner.dismissAllowingStateLoss()
            }
            else -> {
                // Both casts must hold for the host. A detached fragment's null activity, or any
                // other host, throws here before anything launches.
                val activity = owner.activity as ManageQuality
                val qualityDto = owner.quality.value
                val viewModel = (activity as QualitiesActivity).viewModel.value
                val mScope = viewModel.viewModelScope
                val mContextProvider = viewModel.cxContextProvider
                // The job runs in viewModelScope on the provider's dispatcher, so the dismissal
                // below does not cancel it.
                mScope.launch(mContextProvider.dispatcher) {
                    DeleteQualityJob(viewModel, qualityDto).run()
                }
                owner.dismissAllowingStateLoss()
            }
        }
    }

}
