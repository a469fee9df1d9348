/*
 * Holds typed references to the views of the two measuring screens. ActivityMeasureBinding
 * receives its views ready-made through the constructor and only stores them.
 * ActivityMeasureStackBinding looks up each view by id in the root it is given, once, when it is
 * built. Its inflate creates that root from activity_measure_stack without a parent, so the caller
 * attaches the root itself, usually as the activity's content view.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.valtator.voicecaliper.R

/** The log and tree measuring screen (activity_measure), built by MeasureActivityLambda in its id order. */
class ActivityMeasureBinding(
    val root: ConstraintLayout,
    val measureAction: Button,
    val checkbox: SwitchCompat,
    val diameterEt: EditText,
    val diameterView: LinearLayout,
    val countText: TextView,
    val diameterLabel: TextView,
    val logText: TextView,
    val logScroll: ScrollView,
    val heightEt: EditText,
    val heightLabel: TextView,
    val heightView: LinearLayout,
    val qualityClassView: LinearLayout,
    val qualitySpinner: AppCompatSpinner,
    val speciesView: LinearLayout,
    val speciesSpinner: AppCompatSpinner,
    val measureTitle: TextView,
    val diameterUnit: TextView,
    val heightUnit: TextView,
    val woodIdEt: EditText,
)

/** The stack measuring screen (activity_measure_stack). */
class ActivityMeasureStackBinding(val root: View) {
    /**
     * Each lookup runs during construction and assigns into a non-null property. If any of these
     * ids is missing from the inflated layout, construction throws a NullPointerException instead
     * of failing later.
     */
    val woodIdEt: EditText = root.findViewById(R.id.stack_id_et)
    val lengthEt: EditText = root.findViewById(R.id.stack_length_et)
    val heightEt: EditText = root.findViewById(R.id.stack_height_et)
    val widthEt: EditText = root.findViewById(R.id.stack_width_et)
    val speciesSpinner: AppCompatSpinner = root.findViewById(R.id.stack_species_spinner)
    val qualitySpinner: AppCompatSpinner = root.findViewById(R.id.stack_quality_spinner)
    val autoSaveCb: SwitchCompat = root.findViewById(R.id.stack_autosave)
    val feedbackTv: TextView = root.findViewById(R.id.stack_feedback_tv)
    val feedbackScroll: ScrollView = root.findViewById(R.id.stack_feedback_scroll)
    val countTv: TextView = root.findViewById(R.id.stack_count_tv)
    /**
     * The five label fields hold the stack_*_view rows typed as plain View, so only View members,
     * such as visibility, can be reached without a cast.
     */
    val lengthLabel: View = root.findViewById(R.id.stack_length_view)
    val heightLabel: View = root.findViewById(R.id.stack_height_view)
    val widthLabel: View = root.findViewById(R.id.stack_width_view)
    val speciesLabel: View = root.findViewById(R.id.stack_species_view)
    val qualityLabel: View = root.findViewById(R.id.stack_quality_view)
    val submitBtn: Button = root.findViewById(R.id.stack_save_btn)
    val lengthUnitTv: TextView = root.findViewById(R.id.stack_length_unit)
    val heightUnitTv: TextView = root.findViewById(R.id.stack_height_unit)
    val widthUnitTv: TextView = root.findViewById(R.id.stack_width_unit)

    companion object {
        // @JvmStatic lets Java callers write ActivityMeasureStackBinding.inflate(inflater) without
        // going through Companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityMeasureStackBinding(inflater.inflate(R.layout.activity_measure_stack, null, false))
    }
}
