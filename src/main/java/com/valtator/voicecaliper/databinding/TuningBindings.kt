/*
 * Two view holders, each looking up its views by id in a root view inflated from its own layout.
 */
package com.valtator.voicecaliper.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtator.voicecaliper.R

/** The tuning screen (activity_tuning): sample slots, submit button, loading and ready views. */
class ActivityTuningBinding(val root: View) {
    /**
     * A missing id fails here, when the binding is built, because findViewById's result goes into
     * a non-null property.
     */
    val recycler: RecyclerView = root.findViewById(R.id.recycler)
    val button: Button = root.findViewById(R.id.button)
    val sampler: View = root.findViewById(R.id.sampler)
    val recognizerLoading: View = root.findViewById(R.id.recognizerLoading)
    val resultState: View = root.findViewById(R.id.resultState)
    val instruction: TextView = root.findViewById(R.id.instruction)

    companion object {
        // Inflates with no parent, so the root gets no layout params from a parent until it is set
        // as content.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityTuningBinding(inflater.inflate(R.layout.activity_tuning, null, false))
    }
}

/** The phrase list (activity_tuning_phrases_menu). */
class ActivityTuningPhrasesMenuBinding(val root: View) {
    val list: RecyclerView = root.findViewById(R.id.list)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityTuningPhrasesMenuBinding(inflater.inflate(R.layout.activity_tuning_phrases_menu, null, false))
    }
}
