/*
 * Closes a MessageDialogFragment on click; index 0 and any other index take the same
 * dismissAllowingStateLoss path.
 */
package app.dialog

import android.view.View

class MessageDismissClickListener(
    private val fragment: MessageDialogFragment,
    private val index: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (index) {
            0 -> fragment.dismissAllowingStateLoss()
            else -> fragment.dismissAllowingStateLoss()
        }
    }
}
