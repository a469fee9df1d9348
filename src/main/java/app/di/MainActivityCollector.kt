/*
 * Turns each value from a main-screen flow into a visible effect on the activity, and the
 * constructor's branch fixes how the value is cast and shown. Branch 0 expects a String and shows
 * a short toast, branch 1 expects a Boolean and toggles the expired label, and any other branch
 * expects a Number and opens a message dialog. If a value has the wrong type, emit throws a
 * ClassCastException.
 */
package app.di

import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.dialog.MessageDialogFragment
import com.valtator.voicecaliper.MainActivity
import com.valtator.voicecaliper.R
import kotlinx.coroutines.flow.FlowCollector
import app.util.MeasureFormatter

// Reacts to main screen state; the branch selects which value is being collected.
class MainActivityCollector(
    private val activity: MainActivity,
    private val branch: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (branch) {
            0 -> {
                val value = value as String
                Toast.makeText(
                    activity,
                    activity.getString(R.string.expiration_info, value),
                    Toast.LENGTH_SHORT
                ).show()
            }

            1 -> {
                val value = value as Boolean
                // GONE rather than INVISIBLE, so a hidden label takes up no layout space.
                activity.binding.expiredLabel.visibility = if (value) View.VISIBLE else View.GONE
            }

            else -> {
                // toInt truncates fractions, so 3.7 becomes 3 before it is formatted into the
                // quick-info text.
                val value = (value as Number).toInt()
                MeasureFormatter.showDialogInManager(
                    activity.supportFragmentManager,
                    MessageDialogFragment().apply {
                        // The text goes in as a fragment argument under "message_key", so it is
                        // kept when the system recreates the dialog.
                        arguments = Bundle().apply {
                            putString(
                                "message_key",
                                this@MainActivityCollector.activity.getString(R.string.quick_info, value)
                            )
                        }
                    },
                    "QuickInfoDialog"
                )
            }
        }
    }
}
