/*
 * Builds one of three values for the measure activity, with the kind chosen at construction
 * selecting which. Kind 0 inflates the measure layout and wraps its required child views in a
 * binding. Kind 1 reads the measure id from the launching intent's extras. Any other kind reads
 * the measure time from the same extras.
 */
package app.measure

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.databinding.ActivityMeasureBinding
import com.valtator.voicecaliper.ui.measure.MeasureActivity

class MeasureActivityLambda(
    private val activity: MeasureActivity,
    private val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                // The layout is inflated without a parent and not attached, so the binding's root
                // is the inflated view itself.
                val view = activity.layoutInflater.inflate(2131427358, null, false)
                // Id of the view looked up last; reported when that view is missing
                var id = 2131230793
                // Each lookup either yields its view or leaves the block early through
                // return@bind, so the first missing view stops the chain with id still set to that
                // view's id.
                run bind@{
                    // Lookups run in a fixed order. If any one fails, the views found before it
                    // are discarded.
                    val button = ViewBindings.findChildViewById<Button>(view, id) ?: return@bind
                    id = 2131230815
                    val switchCompat = ViewBindings.findChildViewById<SwitchCompat>(view, id) ?: return@bind
                    id = 2131230895
                    val editText = ViewBindings.findChildViewById<EditText>(view, id) ?: return@bind
                    id = 2131230896
                    val linearLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
                    id = 2131230897
                    val textView = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
                    id = 2131230898
                    val textView2 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
                    id = 2131230937
                    val textView3 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
                    id = 2131230938
                    val scrollView = ViewBindings.findChildViewById<ScrollView>(view, id) ?: return@bind
                    id = 2131230965
                    val editText2 = ViewBindings.findChildViewById<EditText>(view, id) ?: return@bind
                    id = 2131230966
                    val textView4 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
                    id = 2131230967
                    val linearLayout2 = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
                    id = 2131231165
                    val linearLayout3 = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
                    id = 2131231166
                    val spinner = ViewBindings.findChildViewById<AppCompatSpinner>(view, id) ?: return@bind
                    id = 2131231236
                    val linearLayout4 = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: return@bind
                    id = 2131231237
                    val spinner2 = ViewBindings.findChildViewById<AppCompatSpinner>(view, id) ?: return@bind
                    id = 2131231266
                    val textView5 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
                    id = 2131231325
                    val textView6 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
                    id = 2131231326
                    val textView7 = ViewBindings.findChildViewById<TextView>(view, id) ?: return@bind
                    id = 2131231356
                    val editText3 = ViewBindings.findChildViewById<EditText>(view, id) ?: return@bind
                    // Reached only when every lookup has succeeded, and it returns from invoke
                    // directly. The root is cast to ConstraintLayout, so a different root type
                    // throws ClassCastException.
                    return ActivityMeasureBinding(
                        view as ConstraintLayout,
                        button, switchCompat, editText, linearLayout, textView,
                        textView2, textView3, scrollView, editText2, textView4,
                        linearLayout2, linearLayout3, spinner, linearLayout4,
                        spinner2, textView5, textView6, textView7, editText3
                    )
                }
                // Control gets here only after some lookup has failed. The resource name turns the
                // numeric id into a readable name for the exception message.
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
            1 -> {
                val intent = activity.intent
                // Throws NullPointerException if the intent has no extras or the measure_id string
                // is absent.
                intent.extras!!.getString("measure_id")!!
            }
            else -> {
                val intent = activity.intent
                // Throws if the intent has no extras. When extras exist but measure_time is
                // absent, Bundle.getLong returns 0.
                intent.extras!!.getLong("measure_time")
            }
        }
    }
}
