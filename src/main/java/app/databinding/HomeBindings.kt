/*
 * Holds view bindings for the home screen. The two tab holders inflate their layout through the
 * given inflater and parent, while the list-row holder only wraps a view that is already inflated.
 * Each field is found by id once, during construction, so a layout missing an id fails with a
 * NullPointerException as soon as the holder is built.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.valtator.voicecaliper.R

/** The Home tab (fragment_home_measure). */
class FragmentHomeMeasureBinding(val root: View) {
    val appTypeTv: TextView = root.findViewById(R.id.app_type_tv)
    val measureNameEt: EditText = root.findViewById(R.id.measure_name_et)
    val woodTypeRg: RadioGroup = root.findViewById(R.id.wood_type_rg)
    val firstWoodTypeRb: RadioButton = root.findViewById(R.id.first_wood_type_rb)
    val secondWoodTypeRb: RadioButton = root.findViewById(R.id.second_wood_type_rb)
    val startMeasureBtn: Button = root.findViewById(R.id.start_measure_btn)
    val lastMeasuresTv: TextView = root.findViewById(R.id.last_measures_tv)
    val lastMeasuresRv: RecyclerView = root.findViewById(R.id.last_measures_rv)
    val rulesTv: TextView = root.findViewById(R.id.rules_tv)
    val lockView: View = root.findViewById(R.id.lock_view)

    companion object {
        // attachToRoot is passed on unchanged; when it is true, the layout is added to parent and
        // inflate returns parent, which then becomes the binding's root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean) =
            FragmentHomeMeasureBinding(inflater.inflate(R.layout.fragment_home_measure, parent, attachToRoot))
    }
}

/** The History tab (fragment_history). */
class FragmentHistoryBinding(val root: View) {
    val tabLayout: TabLayout = root.findViewById(R.id.history_tabs)
    val historyRv: RecyclerView = root.findViewById(R.id.history_rv)
    val noItemsTv: TextView = root.findViewById(R.id.no_items_tv)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean) =
            FragmentHistoryBinding(inflater.inflate(R.layout.fragment_history, parent, attachToRoot))
    }
}

/** One recent measure name on the Home tab (item_measure_stack): remove, name, tip. */
class ItemMeasureStackBinding(val root: View) {
    val recentRemoveIv: ImageView = root.findViewById(R.id.recent_remove_iv)
    val recentNameTv: TextView = root.findViewById(R.id.recent_name_tv)
    val recentTipIv: ImageView = root.findViewById(R.id.recent_tip_iv)

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemMeasureStackBinding(view)
    }
}
