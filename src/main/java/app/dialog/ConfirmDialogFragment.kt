/*
 * Shows the dialog_delete_log layout and gives its negative and positive buttons a
 * DismissClickListener with index 0 and 1.
 */
package app.dialog

import android.os.Bundle
import android.view.View
import app.caltevel.DialogDeleteLogBinding
import com.valtator.voicecaliper.R

class ConfirmDialogFragment : BaseDialogFragment(R.layout.dialog_delete_log) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding: DialogDeleteLogBinding = DialogDeleteLogBinding.bind(view)
        // Either index in DismissClickListener just closes the dialog.
        binding.confirmNegative.setOnClickListener(DismissClickListener(this, 0))
        binding.confirmPositive.setOnClickListener(DismissClickListener(this, 1))
    }
}
