package app.wood.db

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.valtator.voicecaliper.R

/** The remove dialogs (dialog_remove_item): the entry, a close icon and the remove button. */
class DialogRemoveItemBinding(val root: View) {
    /**
     * Each lookup throws NullPointerException at construction if the layout has no view with that
     * id.
     */
    val messageText: TextView = root.findViewById(R.id.remove_message_tv)
    val closeIcon: ImageView = root.findViewById(R.id.remove_close_iv)
    val clearButton: Button = root.findViewById(R.id.remove_clear_btn)

    companion object {
        // Lets Java call DialogRemoveItemBinding.bind(view) without going through Companion.
        @JvmStatic
        fun bind(view: View) = DialogRemoveItemBinding(view)
    }
}
