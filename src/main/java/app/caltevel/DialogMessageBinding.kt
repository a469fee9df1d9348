package app.caltevel

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.valtator.voicecaliper.R

/** The message dialog (dialog_message): the text, a close icon and OK. */
class DialogMessageBinding(val root: View) {
    /**
     * The ids differ from the property names: each field reads the view with the _tv, _iv or _btn
     * id.
     */
    val message: TextView = root.findViewById(R.id.message_tv)
    val actionClose: ImageView = root.findViewById(R.id.message_close_iv)
    val actionOk: Button = root.findViewById(R.id.message_ok_btn)

    companion object {
        @JvmStatic
        fun bind(view: View) = DialogMessageBinding(view)
    }
}
