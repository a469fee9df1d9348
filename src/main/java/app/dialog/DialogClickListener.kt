package app.dialog

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class DialogClickListener(
    private val owner: RemoveMeasureNameDialogFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> owner.dismissAllowingStateLoss()
            else -> owner.run {
                // The dismiss waits inside the coroutine, so the dialog closes only after
                // removeMeasureName finishes.
                lifecycleScope.launch {
                    localStore.removeMeasureName(message)
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
