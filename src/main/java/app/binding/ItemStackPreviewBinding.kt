/*
 * Keeps direct references to the eight TextViews of one stack preview row, each found by id once
 * when the binding is built; bind only wraps a view that is already inflated.
 */
package app.binding

import android.view.View
import android.widget.TextView
import com.valtator.voicecaliper.R

/** One row of the stack preview (item_stack_preview). */
class ItemStackPreviewBinding(val root: View) {
    /**
     * The lookup runs in the property initializer, so a layout without this id fails at
     * construction with a NullPointerException.
     */
    val stackIdText: TextView = root.findViewById(R.id.stackIdText)
    val heightText: TextView = root.findViewById(R.id.heightText)
    val lengthText: TextView = root.findViewById(R.id.lengthText)
    val widthText: TextView = root.findViewById(R.id.widthText)
    val speciesText: TextView = root.findViewById(R.id.speciesText)
    val dateText: TextView = root.findViewById(R.id.dateText)
    val thicknessLabel: TextView = root.findViewById(R.id.thicknessLabel)
    val thicknessTv: TextView = root.findViewById(R.id.thicknessTv)

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemStackPreviewBinding(view)
    }
}
