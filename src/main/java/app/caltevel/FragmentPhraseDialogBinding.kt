/*
 * Wraps a phrase dialog root and finds its label and three buttons by id once at construction, so
 * callers use these fields instead of searching again; bind only wraps an existing view.
 */
package app.caltevel

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.valtator.voicecaliper.R

/** The views of the phrase dialog (fragment_phrase_dialog). */
class FragmentPhraseDialogBinding(val root: View) {
    val phraseLabel: TextView = root.findViewById(R.id.phraseLabel)
    val actionClose: Button = root.findViewById(R.id.actionClose)
    val actionOk: Button = root.findViewById(R.id.actionOk)
    val actionRemove: Button = root.findViewById(R.id.actionRemove)

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentPhraseDialogBinding(view)
    }
}
