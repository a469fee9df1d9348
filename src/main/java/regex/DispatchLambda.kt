/*
 * Runs one of several one-argument callbacks from a single invoke, with caseIndex choosing the
 * branch, captured supplying the receiver and p1 carrying the per-call value. The branches slice
 * text, resume a coroutine, react to an upgrade result, attach a tab listener, mark the login
 * signed in, open dialogs with a bundled argument, and turn tuning actions into view-model state
 * changes or launched jobs. Each branch casts captured and p1 to the types it expects, so a
 * mismatched pairing throws ClassCastException. Indexes without a branch, such as 5, 6 and 8, fall
 * through to the else case.
 */
package regex

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import auth.AuthState
import loginflow.LoginViewModel
import com.valtator.voicecaliper.internal.db.CustomSpecies
import com.valtator.voicecaliper.internal.db.QualityClass
import com.valtator.voicecaliper.ui.home.HistoryFragment
import com.valtator.voicecaliper.ui.quality.QualitiesActivity
import com.valtator.voicecaliper.ui.species.SpeciesActivity
import com.valtator.voicecaliper.ui.tuning.TuningActivity
import com.valtator.voicecaliper.ui.tuning.TuningPhrasesMenuActivity
import com.google.android.material.tabs.TabLayout
import app.dialog.ManageQualityDialogFragment
import app.dialog.ManageSpeciesDialogFragment
import app.dialog.PhraseDialogFragment
import app.dialog.UpgradeFragment
import app.util.MeasureFormatter
import app.home.measure.TabSelectionListener
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tuning.ClearPhrase
import tuning.ClearSection
import tuning.ClearSectionJob
import tuning.SelectedPhrase
import tuning.Start
import util.ViewUtils

// Several single-argument lambdas merged into one class; caseIndex selects the body.
class DispatchLambda(
        val captured: Any?,
        val caseIndex: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Branches 0 and the else case return a String. Every other branch returns Unit once its side
     * effects are done.
     */
    override fun invoke(p1: Any?): Any? =
        when (caseIndex) {
            0 -> {
                val range = p1 as IntRange
                val text = captured as String
                // IntRange is inclusive, so last + 1 gives subSequence its exclusive end. For
                // example, 2..4 on "abcdef" yields "cde", and an empty range like 3..2 yields "".
                text.subSequence(range.first, range.last + 1).toString()
            }
            1 -> {
                (captured as CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
                Unit
            }
            2 -> {
                val success = p1 as Boolean
                val dialog = captured as UpgradeFragment
                // Only success dismisses the dialog, and dismissAllowingStateLoss also works after
                // the host has saved its state. On failure the dialog stays open and a different
                // toast is shown.
                if (success) {
                    MeasureFormatter.showToast(dialog.requireActivity(), 2131886376)
                    dialog.dismissAllowingStateLoss()
                } else {
                    MeasureFormatter.showToast(dialog.requireActivity(), 2131886379)
                }
                Unit
            }
            3 -> {
                val fragment = captured as HistoryFragment
                // This throws NullPointerException if the fragment has no binding at call time.
                val binding = fragment.binding!!
                val listener = TabSelectionListener(fragment)
                // Each invocation registers one more listener, so invoking this twice delivers
                // every tab selection twice.
                binding.tabLayout.addOnTabSelectedListener(listener)
                Unit
            }
            4 -> {
                ViewUtils.relay()
                (captured as LoginViewModel).setState(AuthState.SIGNED_IN)
                Unit
            }
            7 -> {
                val quality = p1 as QualityClass
                val dialog = ManageQualityDialogFragment()
                val bundle = Bundle()
                // The quality goes into the fragment arguments as a Parcelable, so it survives
                // fragment recreation.
                bundle.putParcelable("quality_key", quality)
                dialog.arguments = bundle
                MeasureFormatter.showPhraseActionDialog(captured as QualitiesActivity, dialog)
                Unit
            }
            9 -> {
                // This mirrors case 7, with a CustomSpecies under "species_key" and
                // SpeciesActivity as the host.
                val species = p1 as CustomSpecies
                val dialog = ManageSpeciesDialogFragment()
                val bundle = Bundle()
                bundle.putParcelable("species_key", species)
                dialog.arguments = bundle
                MeasureFormatter.showPhraseActionDialog(captured as SpeciesActivity, dialog)
                Unit
            }
            10 -> {
                val activity = captured as TuningActivity
                // Actions other than ClearPhrase and Start are ignored.
                when (val action = p1) {
                    is ClearPhrase -> {
                        val viewModel = activity.viewModel
                        val phrase = action.phrase
                        // update retries the lambda if another writer changes the state at the
                        // same time, so the copy is always built from the latest results.
                        viewModel.state.update { state ->
                            val phrases = state.results.toMutableList()
                            // remove drops only the first entry equal to phrase. If the phrase is
                            // absent, the results are left unchanged.
                            phrases.remove(phrase)
                            state.copy(results = phrases)
                        }
                    }
                    is Start -> {
                        val viewModel = activity.viewModel
                        viewModel.state.update { it.copy(startedSampleId = action.id) }
                        ViewUtils.broadcast()
                        // startListening (which does nothing once the service listens) and then
                        // unpausing, in this order, with the started slot already written into state.
                        activity.speechRecognizer?.startListening(activity.viewModel)
                        activity.speechRecognizer?.setPause(false)
                    }
                }
                Unit
            }
            11 -> {
                val activity = captured as TuningPhrasesMenuActivity
                // Actions other than ClearSection and SelectedPhrase are ignored.
                when (val action = p1) {
                    is ClearSection -> {
                        val viewModel = activity.viewModel
                        val section = action.section
                        // Jobs in viewModelScope are cancelled when the view model is cleared.
                        val scope = viewModel.viewModelScope
                        // The section load runs on the IO dispatcher with an exception handler
                        // attached, so a failure is logged there instead of crashing the scope.
                        val context = viewModel.contextProvider.dispatcher + CoroutineExceptionHandler { _, _ -> ViewUtils.publish() }
                        // launch returns at once and its Job is discarded. The work then runs
                        // inside the scope.
                        scope.launch(
                            context,
                            block = ClearSectionJob(viewModel, section) as suspend CoroutineScope.() -> Unit
                        )
                    }
                    is SelectedPhrase -> {
                        val phrase = action.phrase
                        val bundle = Bundle()
                        // The phrase is passed as a String argument, unlike the Parcelable values
                        // in cases 7 and 9.
                        bundle.putString("phrase_key", phrase)
                        val dialog = PhraseDialogFragment()
                        dialog.arguments = bundle
                        MeasureFormatter.showPhraseActionDialog(activity, dialog)
                    }
                }
                Unit
            }
            else -> if (p1 === captured) "(this Collection)" else p1.toString()
        }
}
