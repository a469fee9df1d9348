/*
 * Bindings for the tuning screen's rows: a sample slot whose views are found inside a
 * ConstraintLayout root, and a phrase row whose root is itself the TextView.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtator.voicecaliper.R

/** One sample slot of the tuning screen (item_sample). */
class ItemSampleBinding(@JvmField val root: ConstraintLayout) {
    val progress: ProgressBar = root.findViewById(R.id.progress)
    val titleText: TextView = root.findViewById(R.id.titleText)
    val resultImg: ImageView = root.findViewById(R.id.resultImg)
    val clearBtn: View = root.findViewById(R.id.clearBtn)
    val phraseText: TextView = root.findViewById(R.id.phraseText)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean) =
            ItemSampleBinding(inflater.inflate(R.layout.item_sample, parent, attachToRoot) as ConstraintLayout)
    }
}

/** One phrase of the tuning list (item_phrase): the root is the phrase. */
class ItemPhraseBinding(@JvmField val root: TextView) {
    companion object {
        /**
         * bind only casts, so the view must already be the TextView from item_phrase.
         */
        @JvmStatic
        fun bind(view: View) = ItemPhraseBinding(view as TextView)
    }
}
