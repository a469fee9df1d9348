package app.wood.db

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.valtator.voicecaliper.R

/** One measure id on the History tab (item_measure_id): the id and its delete icon. */
class MeasureIdBinding(val root: View) {
    /**
     * Throws NullPointerException here if item_measure_id lacks this id.
     */
    val textView: TextView = root.findViewById(R.id.measure_id_tv)
    val imageView: ImageView = root.findViewById(R.id.measure_delete_iv)

    companion object {
        // Callable from Java as MeasureIdBinding.bind(view).
        @JvmStatic
        fun bind(view: View) = MeasureIdBinding(view)
    }
}
