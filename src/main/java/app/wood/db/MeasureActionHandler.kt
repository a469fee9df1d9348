package app.wood.db

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.dialog.RemoveMeasureNameDialogFragment
import app.util.MeasureFormatter

/** Acts on the recent measure names that the owner lists. */
class MeasureActionHandler(val owner: Fragment) {
    /** Asks whether to remove the name; the dialog removes it from the recent names. */
    fun removeMeasureId(measureId: String) {
        val dialog = RemoveMeasureNameDialogFragment()
        // This key must match the one RemoveMeasureNameDialogFragment reads from its arguments.
        dialog.arguments = Bundle().apply { putString("ssid_key", measureId) }
        // parentFragmentManager throws IllegalStateException while owner is not attached to a
        // host.
        MeasureFormatter.showDialogInManager(owner.parentFragmentManager, dialog, "RemoveIdDialog")
    }
}
