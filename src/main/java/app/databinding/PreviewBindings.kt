/*
 * Binding classes for the preview screens and their list rows, each finding its views in a root
 * view by id. The screen binding inflates activity_mella_vex without a parent. The wood row
 * binding wraps a row view that already exists. The quality binding inflates item_quality under an
 * optional parent.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtator.voicecaliper.R

/** The wood and stack preview screens (activity_mella_vex). */
class ActivityMellaVexBinding(val root: View) {
    val recycler: RecyclerView = root.findViewById(R.id.recycler)
    val scrollBtn: View = root.findViewById(R.id.scrollBtn)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityMellaVexBinding(inflater.inflate(R.layout.activity_mella_vex, null, false))
    }
}

/** One row of the wood preview (item_measure_preview). */
class ItemMeasurePreviewBinding(val root: View) {
    val idText: TextView = root.findViewById(R.id.idText)
    val diameterText: TextView = root.findViewById(R.id.diameterText)
    val lengthText: TextView = root.findViewById(R.id.lengthText)
    val titleText: TextView = root.findViewById(R.id.titleText)
    val dateText: TextView = root.findViewById(R.id.dateText)
    val thicknessLabel: TextView = root.findViewById(R.id.thicknessLabel)
    val thicknessTv: TextView = root.findViewById(R.id.thicknessTv)
    val volumeText: TextView = root.findViewById(R.id.volumeText)

    companion object {
        // bind does no inflating. It expects a view already inflated from item_measure_preview,
        // such as one a list adapter hands over, and finds the row's views inside it.
        @JvmStatic
        fun bind(view: View) = ItemMeasurePreviewBinding(view)
    }
}

/** One quality class or species row (item_quality): the root is the name. */
class ItemQualityBinding(val root: TextView) {
    companion object {
        /**
         * The cast requires item_quality's root to be a TextView. attachToRoot defaults to false,
         * so the inflated row itself is what gets returned.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean = false) =
            ItemQualityBinding(inflater.inflate(R.layout.item_quality, parent, attachToRoot) as TextView)
    }
}
