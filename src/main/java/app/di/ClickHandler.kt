/*
 * Routes a click to one of several screens or dialogs, chosen by an integer action code. The
 * listener keeps the host as `Any` and casts it to the type each branch expects, so a host that
 * doesn't match its code throws ClassCastException only when the view is clicked. Dialog codes
 * dismiss their host. Screen codes start setup, toggle the login mode, save a measurement, open an
 * add dialog or submit a tuning phrase.
 */
package app.di

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.valtator.voicecaliper.SetupActivity
import com.valtator.voicecaliper.ui.login.LoginActivity
import com.valtator.voicecaliper.ui.measure.MeasureActivity
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import com.valtator.voicecaliper.ui.quality.QualitiesActivity
import com.valtator.voicecaliper.ui.species.SpeciesActivity
import com.valtator.voicecaliper.ui.tuning.TuningActivity
import app.dialog.AddSpeciesDialogFragment
import app.dialog.InfoFragment
import app.dialog.AddQualityDialogFragment
import app.dialog.PostureFragment
import app.dialog.UpgradeFragment
import app.util.MeasureFormatter.Companion.showDialogInActivity
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The host and action must be created as a pair. For example, action 3 needs an UpgradeFragment,
 * and action 13 needs a SpeciesActivity.
 */
class ClickHandler(val host: Any, val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val activity = host as SetupActivity
                // This runs in the activity's lifecycle scope, so setup is cancelled if the
                // activity is destroyed before it finishes.
                activity.lifecycleScope.launch { activity.startSetup() }
            }
            1 -> {
                (host as AddQualityDialogFragment).dismissAllowingStateLoss()
            }
            2 -> {
                (host as AddSpeciesDialogFragment).dismissAllowingStateLoss()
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
            9 -> {
                val activity = host as LoginActivity
                val vm = activity.viewModel
                // Switches between sign-in and registration through the view model state, so the
                // mode survives recreation.
                vm.state.update { it.copy(isLogin = !it.isLogin) }
            }
            10 -> (host as MeasureActivity).saveMeasurement()
            11 -> (host as MeasureStackActivity).saveMeasurement()
            12 -> {
                val activity = host as QualitiesActivity
                // A new dialog instance is created on every click and shown under this tag.
                activity.showDialogInActivity(AddQualityDialogFragment(), "PhraseActionDialog")
            }
            13 -> {
                val activity = host as SpeciesActivity
                activity.showDialogInActivity(AddSpeciesDialogFragment(), "AddSpeciesDialog")
            }
            else -> {
                // Every code without its own branch ends up here, including 6 to 8 and anything
                // above 13, so the host must then be a TuningActivity.
                val activity = host as TuningActivity
                val vm = activity.viewModel
                // The phrase's current value is read at click time and passed on.
                vm.submitPhrase(activity.phrase.value)
            }
        }
    }
}
