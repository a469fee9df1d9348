/*
 * Groups stateless UI helpers and unit arithmetic in the companion of an abstract class, so
 * callers use them without an instance, and @JvmStatic lets Java call them as static methods on
 * MeasureFormatter. The EditText readers set the field's error text and return null on bad input.
 * The dialog helpers show a dialog only while the FragmentManager can still commit. The Double
 * extensions convert according to UnitType and round values for display.
 */
package app.util

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.UnitType

abstract class MeasureFormatter {

    companion object {

        @JvmStatic
        fun showSnackbar(view: View, messageRes: Int) {
            Snackbar.make(view, view.context.getString(messageRes), Snackbar.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun EditText.getNonNegativeDouble(): Double? {
            return try {
                val text = text.toString()
                // This return leaves the whole function, not only the try expression, so the catch
                // block never overwrites the empty-field message.
                if (text.isBlank()) {
                    error = context.getString(R.string.error_empty_field)
                    return null
                }

                val result = text.toDouble()
                if (result < 0) {
                    error = context.getString(R.string.error_negative_number)
                    null
                } else {
                    result
                }
            } catch (e: Exception) {
                error = context.getString(R.string.error_negative_number)
                null
            }
        }

        @JvmStatic
        fun EditText.getTextOrError(): String? {
            val text = text.toString()
            if (text.isBlank()) {
                error = context.getString(R.string.error_empty_field)
                return null
            }
            return text
        }

        @JvmStatic
        fun showToast(context: Context, message: Int) {
            Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun setTextWithEmailHighlight(textView: TextView, message: String) {
            // The search is case-sensitive, and only the first occurrence is bolded. Inclusive
            // span flags mean text later inserted at either edge of the address also turns bold.
            if (message.contains("support@mail.example")) {
                val spannableString = SpannableStringBuilder(message)
                val emailStart: Int =
                    message.indexOf("support@mail.example", 0, false)
                spannableString.setSpan(
                    StyleSpan(Typeface.BOLD),
                    emailStart,
                    emailStart + "support@mail.example".length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                textView.text = spannableString
            } else {
                textView.text = message
            }
        }

        @JvmStatic
        fun showPhraseActionDialog(
            activity: FragmentActivity,
            dialog: DialogFragment
        ) {
            activity.showDialogInActivity(dialog, "PhraseActionDialog")
        }

        @JvmStatic
        fun FragmentActivity.showDialogInActivity(
            dialog: DialogFragment,
            tag: String
        ) {
            supportFragmentManager.takeIf { !it.isStateSaved && !it.isDestroyed }?.let { manager ->
                dialog.show(manager, tag)
            }
        }

        @JvmStatic
        fun showDialogInManager(
            fragmentManager: FragmentManager,
            dialog: DialogFragment,
            tag: String
        ) {
            fragmentManager.takeIf { !it.isStateSaved && !it.isDestroyed }?.let { manager ->
                dialog.show(manager, tag)
            }
        }

        @JvmStatic
        fun Double.toInches(unitType: UnitType): Double {
            return when (unitType) {
                UnitType.SI -> this
                UnitType.IMPERIAL -> this / 2.54f.toDouble()
            }
        }

        @JvmStatic
        fun Double.toFeet(unitType: UnitType): Double {
            return when (unitType) {
                UnitType.SI -> this
                UnitType.IMPERIAL -> this / 0.3048f.toDouble()
            }
        }

        @JvmStatic
        fun Double.toCubicFeet(unitType: UnitType): Double {
            return when (unitType) {
                UnitType.SI -> this
                UnitType.IMPERIAL -> this * 35.315f.toDouble()
            }
        }

        @JvmStatic
        fun Double.roundToTwoDecimals(): Double {
            // Math.round rounds half up to a Long before dividing back. For example, 1.236 becomes
            // 123.6, then 124, then 1.24.
            return Math.round(this * 100) / 100.0
        }
    }
}
