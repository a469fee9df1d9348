/*
 * Wraps a dialog root and finds its confirmNegative and confirmPositive views by id once, at
 * construction; bind only wraps an existing view.
 */
package app.caltevel

import android.view.View
import com.valtator.voicecaliper.R

/** The CSV-saved dialog (dialog_delete_log). */
class DialogDeleteLogBinding(val root: View) {
    val confirmNegative: View = root.findViewById(R.id.confirmNegative)
    val confirmPositive: View = root.findViewById(R.id.confirmPositive)

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogDeleteLogBinding(view)
    }
}
