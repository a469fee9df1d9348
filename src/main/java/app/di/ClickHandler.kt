package app.di

import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.valtator.voicecaliper.SetupActivity
import com.valtator.voicecaliper.ui.login.LoginActivity
import com.valtator.voicecaliper.ui.measure.MeasureActivity
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import com.valtator.voicecaliper.ui.quality.QualitiesActivity
import com.valtator.voicecaliper.ui.species.SpeciesActivity
import com.valtator.voicecaliper.ui.tuning.TuningActivity
import com.google.android.material.datepicker.n_2
import app.dialog.InfoDialogFragment
import app.dialog.InfoFragment
import app.dialog.NameEntryDialog
import app.dialog.PostureFragment
import app.dialog.UpgradeFragment
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import util.showDialog
import W1.d_2
import W1.j_2
import W1.w_2

/**
 * One listener class serves many screens; action selects the branch and host must be the type that
 * branch casts to, or onClick throws ClassCastException.
 */
class ClickHandler(val host: Any, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val activity = host as SetupActivity
                activity.lifecycleScope.launch { activity.startSetup() }
            }
            1 -> {
                (host as NameEntryDialog).dismissAllowingStateLoss()
            }
            2 -> {
                (host as InfoDialogFragment).dismissAllowingStateLoss()
            }
            3 -> {
                (host as UpgradeFragment).dismissAllowingStateLoss()
            }
            4 -> {
                (host as PostureFragment).dismissAllowingStateLoss()
            }
            5 -> {
                (host as InfoFragment).dismissAllowingStateLoss()
            }
            6 -> {
                val holder = host as d_2
                val et = holder.i
                // Nothing is cleared or notified when the field is absent.
                if (et != null) {
                    et.text?.clear()
                    holder.q()
                }
            }
            7 -> {
                (host as j_2).u()
            }
            8 -> {
                val vh = host as w_2
                val tv = vh.f
                if (tv != null) {
                    // The cursor position is read before switching the transformation method and
                    // restored afterwards, so toggling visibility keeps the caret where it was.
                    val s = tv.selectionEnd
                    val t = vh.f
                    if (t != null && t.transformationMethod is PasswordTransformationMethod) {
                        vh.f.setTransformationMethod(null)
                    } else {
                        vh.f.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    // selectionEnd is negative when the field has no selection, and setSelection
                    // would reject it.
                    if (s >= 0) {
                        vh.f.setSelection(s)
                    }
                    vh.q()
                }
            }
            9 -> {
                val activity = host as LoginActivity
                val vm = activity.viewModel
                // Toggles through the view model state instead of the field, so the visibility
                // survives recreation.
                vm.state.update { it.copy(passwordVisible = !it.passwordVisible) }
            }
            10 -> (host as MeasureActivity).onActionClick()
            11 -> (host as MeasureStackActivity).onActionClick()
            12 -> {
                val activity = host as QualitiesActivity
                showDialog(activity, NameEntryDialog(), "PhraseActionDialog")
            }
            13 -> {
                val activity = host as SpeciesActivity
                showDialog(activity, InfoDialogFragment(), "AddSpeciesDialog")
            }
            14 -> {
                (host as n_2).h()
            }
            else -> {
                // Every action not listed above, including negative values, is treated as
                // TuningActivity.
                val activity = host as TuningActivity
                val vm = activity.viewModel
                vm.submitPhrase(activity.phraseState.value)
            }
        }
    }
}
