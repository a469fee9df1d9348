package regex

import android.os.Bundle
import android.view.View
import androidx.lifecycle.viewModelScope
import auth.AuthState
import auth.AuthViewModel
import com.valtator.voicecaliper.internal.db.CustomSpecies
import com.valtator.voicecaliper.internal.db.QualityClass
import com.valtator.voicecaliper.ui.home.HistoryFragment
import com.valtator.voicecaliper.ui.quality.QualitiesActivity
import com.valtator.voicecaliper.ui.species.SpeciesActivity
import com.valtator.voicecaliper.ui.tuning.TuningActivity
import com.valtator.voicecaliper.ui.tuning.TuningPhrasesMenuActivity
import com.google.android.material.tabs.TabLayout
import dialogs.ErrorHandler
import app.dialog.ManageQualityDialogFragment
import app.dialog.ManageSpeciesDialogFragment
import app.dialog.PhraseDialogFragment
import dialogs.RequestDialogFragment
import history.HistoryTabListener
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tuning.ClearPhrase
import tuning.SectionAction
import tuning.SectionLoadLambda
import tuning.SelectedPhrase
import tuning.SelectedPhraseAction
import util.showDialog
import util.showMessage

// Several single-argument lambdas merged into one class; caseIndex selects the body.
class DispatchLambda(
        val captured: Any?,
        val caseIndex: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    /**
     * Each branch casts captured and p1 to the types its case expects; a caseIndex paired with the
     * wrong captured value throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? =
        when (caseIndex) {
            0 -> {
                val range = p1 as IntRange
                val text = captured as String
                // IntRange.last is inclusive while subSequence takes an exclusive end, so 2..4
                // yields the characters at indices 2, 3 and 4.
                text.subSequence(range.first, range.last + 1).toString()
            }
            1 -> {
                (captured as CancellableContinuation<Unit>).resumeWith(Result.success(Unit))
                Unit
            }
            2 -> {
                val success = p1 as Boolean
                val dialog = captured as RequestDialogFragment
                if (success) {
                    showMessage(dialog.requireActivity(), 2131886376)
                    // The dialog is dismissed only on success; on failure it stays open after the
                    // message so the request can be retried.
                    dialog.dismissAllowingStateLoss()
                } else {
                    showMessage(dialog.requireActivity(), 2131886379)
                }
                Unit
            }
            3 -> {
                val fragment = captured as HistoryFragment
                // Throws if the fragment's binding is already cleared, so this must run while the
                // view exists.
                val binding = fragment.binding!!
                val listener = HistoryTabListener(fragment)
                (binding.tabs as TabLayout).addOnTabSelectedListener(listener)
                Unit
            }
            4 -> {
                S1.e_2.i()
                (captured as AuthViewModel).setState(AuthState.SIGNED_IN)
                Unit
            }
            5 -> {
                val error = p1 as Throwable?
                val store = captured as Y.P_2
                // A null error means normal completion, so only a failure is forwarded to j before
                // closing.
                if (error != null) {
                    store.j.v(Y.Q_2(error))
                }
                // Checking isInitialized first avoids creating the lazy value only to close it
                // straight away.
                if (store.l.isInitialized()) {
                    store.l.value.close()
                }
                Unit
            }
            6 -> {
                val entry = p1 as Map.Entry<*, *>
                val names: Iterable<Any?> = captured as Collection<*>
                val view = entry.value as View
                // The result is whether the name derived from the entry's view is among the
                // captured names, used as a filter predicate.
                names.contains(N.J_2.k(view))
            }
            7 -> {
                val quality = p1 as QualityClass
                val dialog = ManageQualityDialogFragment()
                val bundle = Bundle()
                bundle.putParcelable("quality_key", quality)
                dialog.arguments = bundle
                showDialog(captured as QualitiesActivity, dialog)
                Unit
            }
            8 -> {
                (captured as b3.h_2).b()
                Unit
            }
            9 -> {
                val species = p1 as CustomSpecies
                val dialog = ManageSpeciesDialogFragment()
                val bundle = Bundle()
                bundle.putParcelable("species_key", species)
                dialog.arguments = bundle
                showDialog(captured as SpeciesActivity, dialog)
                Unit
            }
            10 -> {
                val activity = captured as TuningActivity
                // Actions of any other type fall through and do nothing.
                when (val action = p1) {
                    is ClearPhrase -> {
                        val viewModel = activity.viewModel
                        val phrase = action.phrase
                        // update retries the lambda if the state changes concurrently, so the copy
                        // is rebuilt from the latest phrases each time.
                        viewModel.state.update { state ->
                            val phrases = state.phrases.toMutableList()
                            // remove drops only the first equal phrase; duplicates after it stay
                            // in the list.
                            phrases.remove(phrase)
                            state.copy(phrases = phrases)
                        }
                    }
                    is SelectedPhrase -> {
                        val viewModel = activity.viewModel
                        viewModel.state.update { it.copy(selectedPhrase = action.phrase) }
                        S1.e_2.i()
                        // Start is called and then stop(false) right after, in this order, with
                        // the new selection already written into state.
                        activity.recognizer?.start(activity.viewModel)
                        activity.recognizer?.stop(false)
                    }
                }
                Unit
            }
            11 -> {
                val activity = captured as TuningPhrasesMenuActivity
                when (val action = p1) {
                    is SectionAction -> {
                        val viewModel = activity.viewModel
                        val section = action.section
                        val scope = viewModel.viewModelScope
                        // The section load runs on the IO dispatcher with ErrorHandler attached,
                        // so a failure is handled there instead of crashing the scope.
                        val context = viewModel.dispatchers.io + ErrorHandler(CoroutineExceptionHandler.Key, 3)
                        scope.launch(
                            context,
                            block = SectionLoadLambda(viewModel, section, null) as suspend CoroutineScope.() -> Unit
                        )
                    }
                    is SelectedPhraseAction -> {
                        val phrase = action.phrase
                        val bundle = Bundle()
                        bundle.putString("phrase_key", phrase)
                        val dialog = PhraseDialogFragment()
                        dialog.arguments = bundle
                        showDialog(activity, dialog)
                    }
                }
                Unit
            }
            12 -> {
                val key = p1 as String
                val deepLink = captured as q0.r_2
                val pathArgs = deepLink.d
                val names = ArrayList<String>()
                // Each parameter may contribute several names, so all of them are collected before
                // the membership test.
                for (param in deepLink.h.value.values) {
                    names.addAll(param.b)
                }
                // True only when key is absent from the path arguments, every query parameter's
                // names and the k list, so a name claimed by any of them is rejected.
                !(pathArgs + names + deepLink.k.value).contains(key)
            }
            13 -> N.m_2(1, captured as s0.k_2, p1 as q0.g)
            else -> if (p1 === captured) "(this Collection)" else p1.toString()
        }
}
