/*
 * Routes clicks from many screens through one listener class, where the integer kind picks a
 * branch and the two untyped references are cast to whatever that branch needs. Some branches hand
 * an item to a callback or adapter, some open a detail dialog or scroll a list to its end, and the
 * rest read form fields, validate them and then start a view-model coroutine or a Firebase
 * request. The listener keeps no state of its own: every click reads the views afresh. In the form
 * branches a launch always comes after validation, and the dialog is dismissed right after the
 * launch without waiting for the work to finish.
 */
package app.dialog

import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatSpinner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import auth.AuthTaskListener
import auth.LoginError
import app.account.ValueCheckLambda
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.internal.Stack
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.Wood
import com.valtator.voicecaliper.internal.db.CustomSpecies
import com.valtator.voicecaliper.internal.db.QualityClass
import com.valtator.voicecaliper.ui.home.HomeMeasureFragment
import com.valtator.voicecaliper.ui.login.LoginActivity
import com.valtator.voicecaliper.ui.mellavex.MellaVexActivity
import com.valtator.voicecaliper.ui.measurepreviewstack.MellaVexStackActivity
import com.valtator.voicecaliper.ui.quality.QualitiesActivity
import com.valtator.voicecaliper.ui.species.SpeciesActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import app.wood.db.DelegateHolder
import app.caltevel.QualityClassDao
import app.caltevel.StackDaoImpl
import app.caltevel.StandingWoodDao
import app.caltevel.SpeciesDao
import app.util.MeasureFormatter.Companion.getNonNegativeDouble
import app.util.MeasureFormatter.Companion.getTextOrError
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.home.measure.HistoryAdapter
import app.quality.QualityAdapter
import app.account.TaskResultListener
import app.databinding.FragmentHomeMeasureBinding
import databinding.ActivityLoginBinding
import stackpreview.StackExceptionHandler
import regex.DispatchLambda
import app.util.MeasureFormatter
import tuning.ClearSection
import tuning.Header
import tuning.SelectedPhrase
import app.ui.wood.MeasureListAdapter
import app.ui.wood.WoodExceptionHandler
import java.util.Locale

/**
 * One instance serves exactly one view. If `boundData` or `owner` is not the type its kind's
 * branch casts to, the click throws a ClassCastException. A kind with no branch does nothing,
 * because the `when` has no else.
 */
class ActionClickListener(
    val actionKind: Int,
    val boundData: Any?,
    val owner: Any?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionKind) {
            15 -> {
                val onPhraseSelected = this.boundData as (SelectedPhrase) -> Unit
                val item = this.owner as String
                // Lowercasing with Locale.ROOT keeps the result the same on every device locale.
                // Without it, a Turkish locale would turn "I" into a dotless i.
                onPhraseSelected(SelectedPhrase(item.lowercase(Locale.ROOT)))
            }
            16 -> {
                // A section header's clear action: every phrase of the section loses its corrections.
                val onClearSection = this.boundData as (ClearSection) -> Unit
                val header = this.owner as Header
                onClearSection(ClearSection(header.section))
            }
            // Kinds 14 and 13 share this shape: the adapter gets the bound item through its
            // clickListener. Kind 14 passes a CustomSpecies and kind 13 passes a QualityClass.
            14 -> {
                val adapter = this.boundData as QualityAdapter
                val item = this.owner as CustomSpecies
                adapter.clickListener(item)
            }
            13 -> {
                val adapter = this.boundData as QualityAdapter
                val item = this.owner as QualityClass
                adapter.clickListener(item)
            }
            12 -> {
                val fragment = this.boundData as DelegateHolder
                val stack = this.owner as Stack
                // The manager is used only while its state is not yet saved and it is not
                // destroyed. Otherwise the click is ignored, since committing the dialog's show
                // transaction after the state is saved would throw an IllegalStateException.
                val fragmentManager = (fragment.value as MellaVexStackActivity).supportFragmentManager.takeIf { !it.isStateSaved && !it.isDestroyed }
                fragmentManager?.let {
                    val bundle = Bundle().apply {
                        // The same "wood_key" argument key carries a Stack here and a Wood in kind
                        // 10.
                        putParcelable("wood_key", stack)
                    }
                    StackDetailFragment().apply {
                        arguments = bundle
                    }.show(it, "StackActionSelectionDialog")
                }
            }
            11 -> {
                val activity = this.boundData as MellaVexStackActivity
                val adapter = this.owner as HistoryAdapter
                // Scrolls to the last index, size minus one. With 5 history items that is position
                // 4.
                activity.binding.value.recycler.smoothScrollToPosition(adapter.items.size - 1)
            }
            10 -> {
                val fragment = this.boundData as DelegateHolder
                val wood = this.owner as Wood
                // Same guard as kind 12: no detail dialog is shown once the activity's fragment
                // state is saved or destroyed.
                val fragmentManager = (fragment.value as MellaVexActivity).supportFragmentManager.takeIf { !it.isStateSaved && !it.isDestroyed }
                fragmentManager?.let {
                    val bundle = Bundle().apply {
                        putParcelable("wood_key", wood)
                    }
                    WoodDetailFragment().apply {
                        arguments = bundle
                    }.show(it, "UpgradeDialog")
                }
            }
            9 -> {
                val activity = this.boundData as MellaVexActivity
                val adapter = this.owner as MeasureListAdapter
                // The adapter's items are viewed as a plain List only to read their count for the
                // last position.
                activity.binding.value.recycler.smoothScrollToPosition((adapter.items as List<*>).size - 1)
            }
            8 -> {
                val binding = this.boundData as ActivityLoginBinding
                val activity = this.owner as LoginActivity
                val emailInput = binding.emailInput
                // The email is checked first. The password is examined only when the email
                // matches, so at most one of the two fields shows an error per click.
                val isValidEmail = Patterns.EMAIL_ADDRESS.matcher(emailInput.text.toString()).matches()
                if (!isValidEmail) {
                    emailInput.error = emailInput.context.getString(R.string.invalid_email)
                }
                if (isValidEmail) {
                    val passwordInput = binding.passwordInput
                    // The password must be non-blank and at least 6 characters long.
                    val isValidPassword = passwordInput.text!!.isNotBlank() && passwordInput.text!!.length > 5
                    if (!isValidPassword) {
                        passwordInput.error = passwordInput.context.getString(R.string.invalid_password)
                    }
                    if (isValidPassword) {
                        val email = emailInput.text.toString()
                        val password = passwordInput.text.toString()
                        val retypePassword = binding.passwordRepeatInput.text.toString()
                        val rootView = binding.root
                        // The keyboard is hidden as soon as both fields are valid, before the
                        // network check, so it also closes when the no-network toast appears.
                        val imm = activity.getSystemService("input_method") as InputMethodManager
                        imm.hideSoftInputFromWindow(rootView.windowToken, 0)
                        val connectivityManager = activity.getSystemService("connectivity") as? ConnectivityManager
                        // A missing ConnectivityManager or a null active network both count as
                        // offline, so nothing is sent and only a toast is shown.
                        val isConnected = connectivityManager?.activeNetworkInfo?.isConnected == true
                        if (!isConnected) {
                            MeasureFormatter.showToast(activity, R.string.no_network)
                        }
                        if (isConnected) {
                            val viewModel = activity.viewModel
                            val state = viewModel.state
                            val isLogin = state.value.isLogin
                            // The repeat field matters only when registering. In login mode a
                            // different or empty repeat value is ignored.
                            if (!isLogin && password != retypePassword) {
                                viewModel.postError(LoginError.PASSWORD_MISMATCH)
                            } else {
                                // Mark the screen as busy before the request starts
                                state.update { it.copy(isLoading = true) }
                                // Registering gets a single completion listener. Signing in gets
                                // completion, failure and success listeners, all on the same task
                                // object returned by the chained calls.
                                if (!isLogin) {
                                    val task = FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                                    val listener = AuthTaskListener(viewModel, 2)
                                    task.addOnCompleteListener(listener)
                                } else {
                                    val task = FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                                        .addOnCompleteListener(AuthTaskListener(viewModel, 0))
                                        .addOnFailureListener(AuthTaskListener(viewModel, 1))

                                    val lambda = DispatchLambda(viewModel, 4)
                                    val successListener = TaskResultListener(lambda, 9)
                                    task.addOnSuccessListener(successListener)
                                }
                            }
                        }
                    }
                }
            }
            7 -> {
                val binding = this.boundData as FragmentHomeMeasureBinding
                val fragment = this.owner as HomeMeasureFragment
                // The trimmed name decides validity and is both the record's id and the note kept
                // among the recent names.
                val recordName = binding.measureNameEt.text?.toString()?.trim()
                // A null or blank name leaves the field with an error and starts neither the save
                // nor the navigation.
                if (recordName != null && !recordName.isBlank()) {
                    recordName.let { note ->
                        fragment.lifecycleScope.launch {
                            fragment.saveMeasureName(note)
                        }
                    }
                    // The measure opens at once, without waiting for the name-saving coroutine
                    // launched just above. The second radio button's checked state is passed along
                    // with the name.
                    fragment.openMeasure(recordName, binding.secondWoodTypeRb.isChecked)
                } else {
                    binding.measureNameEt.error = fragment.getString(R.string.home_empty_measure_name)
                }
            }
            6 -> {
                val dialog = this.boundData as WoodDetailFragment
                val binding = this.owner as SpeciesDao
                // Length and diameter are parsed differently. Length accepts any value that
                // converts to a double, while diameter goes through getNonNegativeDouble and falls
                // back to the stored diameter when that returns null.
                val lengthValue = runCatching { (binding.holder as EditText).text.toString().toDouble() }.getOrNull()
                val diameterInput = (binding.owner as EditText).getNonNegativeDouble()
                val diameterValue = diameterInput
                    ?: dialog.wood.diameter
                // A spinner with no selection keeps the wood's stored species. Quality below
                // follows the same rule.
                val updatedSpecies = (binding.callback as AppCompatSpinner).selectedItem?.toString()
                    ?: dialog.wood.species
                val updatedQuality = (binding.cache as AppCompatSpinner).selectedItem?.toString()
                    ?: dialog.wood.quality
                // In non-SI mode length is taken as feet and turned into metres, e.g. 10 becomes
                // 3.048; a typed diameter is multiplied by 2.54, e.g. 4 becomes 10.16, while the
                // stored one it falls back to is already in centimetres. A length that does not
                // parse stays null rather than falling back to the stored value.
                val finalLength = if (dialog.unitType != UnitType.SI) lengthValue?.times(0.3048f) else lengthValue
                val finalDiameter = if (dialog.unitType != UnitType.SI && diameterInput != null) diameterValue * 2.54f else diameterValue
                val updatedWood = dialog.wood.copy(
                    diameter = finalDiameter,
                    length = finalLength,
                    species = updatedSpecies,
                    quality = updatedQuality
                )
                // The host activity must be both a WoodSelectionActions and a MellaVexActivity;
                // otherwise this cast throws before anything is saved.
                val activity = (dialog.requireActivity() as WoodSelectionActions) as MellaVexActivity
                val viewModel = activity.viewModel
                // The save runs on the view model's own dispatcher with a WoodExceptionHandler
                // holding the updated wood, so a failure in saveWood is delivered to that handler
                // and not to the click.
                viewModel.viewModelScope.launch(
                    viewModel.contextProvider.dispatcher + WoodExceptionHandler(updatedWood, 1)
                ) {
                    viewModel.saveWood(updatedWood)
                }
                // dismissAllowingStateLoss closes the dialog even if the activity's state has
                // already been saved, where a plain dismiss would throw.
                dialog.dismissAllowingStateLoss()
            }
            5 -> {
                val binding = this.boundData as StandingWoodDao
                val dialog = this.owner as ManageSpeciesDialogFragment
                val speciesName = (binding.callback as EditText).getTextOrError()?.trim()
                // Dialog stays open when the name is blank; the field then shows its error.
                if (speciesName != null) {
                    val activity = (dialog.activity as ManageSpecies) as SpeciesActivity
                    // The existing rowId is kept, so updateSpecies gets the same row under its new
                    // trimmed name.
                    val updatedSpecies = CustomSpecies(speciesName, dialog.species.value.rowId)
                    val viewModel = activity.viewModel.value
                    val dispatcher = viewModel.contextProvider.dispatcher

                    viewModel.viewModelScope.launch(dispatcher) {
                        viewModel.updateSpecies(updatedSpecies)
                    }
                    dialog.dismissAllowingStateLoss()
                }
            }
            4 -> {
                val binding = this.boundData as StandingWoodDao
                val dialog = this.owner as ManageQualityDialogFragment
                val qualityName = (binding.callback as EditText).getTextOrError()?.trim()
                // Same flow as kind 5 for quality classes. A null result from getTextOrError keeps
                // the dialog open, and the rowId of the edited quality is carried into the new
                // QualityClass.
                if (qualityName != null) {
                    val activity = (dialog.activity as ManageQuality) as QualitiesActivity
                    val updatedQuality = QualityClass(qualityName, dialog.quality.value.rowId)
                    val viewModel = activity.viewModel.value
                    // The quality view model exposes its dispatcher through cxContextProvider,
                    // unlike the species one used in kind 5.
                    val dispatcher = viewModel.cxContextProvider.dispatcher

                    viewModel.viewModelScope.launch(dispatcher) {
                        viewModel.updateQuality(updatedQuality)
                    }
                    dialog.dismissAllowingStateLoss()
                }
            }
            3 -> {
                val binding = this.boundData as DelegateHolder
                val fragment = this.owner as UpgradeFragment
                val name = (binding.value as TextInputEditText).getTextOrError()?.trim()

                if (name != null) {
                    val registrationManager = fragment.registrationManager

                    val eventHandler = DispatchLambda(fragment, 2)

                    // With no signed-in user, or a null uid, the click ends here after the name
                    // was already read, and no lookup is made.
                    val currentUser = FirebaseAuth.getInstance().currentUser ?: return
                    val userId = currentUser.getUid() ?: return

                    val valueEventListener = ValueCheckLambda(eventHandler as (Boolean) -> Unit, name, registrationManager, userId)
                    val onFailureListener = TaskResultListener(eventHandler, 1)

                    // Looks up the typed name as a child of keysRef. On success, ValueCheckLambda
                    // receives the name, the registration manager and the uid together with the
                    // fragment's handler. On failure, the same handler is reached through the
                    // failure listener.
                    val task = registrationManager.keysRef.child(name).get()
                        .addOnSuccessListener(TaskResultListener(valueEventListener, 0))

                    task.addOnFailureListener(onFailureListener)
                }
            }
            2 -> {
                val fragment = this.boundData as StackDetailFragment
                val binding = this.owner as StackDaoImpl
                // Any of the three fields that does not parse as a double ends the click with the
                // dialog still open. Kind 6, by contrast, lets an unparsable length become null.
                val length = runCatching { (binding.owner as EditText).text.toString().toDouble() }.getOrNull() ?: return
                val diameter = runCatching { (binding.widthInput as EditText).text.toString().toDouble() }.getOrNull() ?: return
                val measured = runCatching { (binding.callback as EditText).text.toString().toDouble() }.getOrNull() ?: return
                val species = (binding.cache as AppCompatSpinner).selectedItem?.toString()
                    ?: fragment.getStack().species
                val quality = (binding.handler as AppCompatSpinner).selectedItem?.toString()
                    ?: fragment.getStack().quality

                // Outside SI all three values are multiplied by 0.3048, e.g. 10 becomes 3.048. The
                // first parsed field becomes the stack's length, the widthInput value its width,
                // and the third its height.
                val convertedMeasured = if (fragment.unitType == UnitType.SI) length else length * 0.3048f
                val convertedDiameter = if (fragment.unitType == UnitType.SI) diameter else diameter * 0.3048f
                val convertedLength = if (fragment.unitType == UnitType.SI) measured else measured * 0.3048f

                val activity = (fragment.requireActivity() as StackSelectionActions) as MellaVexStackActivity
                val updatedStack = fragment.getStack().copy(
                    length = convertedMeasured,
                    width = convertedDiameter,
                    height = convertedLength,
                    species = species,
                    quality = quality
                )
                val viewModel = activity.viewModel
                viewModel.viewModelScope.launch(
                    viewModel.contextProvider.dispatcher + StackExceptionHandler(updatedStack, 1)
                ) {
                    viewModel.saveStack(updatedStack)
                }
                // The dialog closes right after the save is launched. Errors from saveStack go to
                // the StackExceptionHandler carrying the updated stack.
                fragment.dismissAllowingStateLoss()
            }
            1 -> {
                val binding = this.boundData as QualityClassDao
                val dialog = this.owner as AddSpeciesDialogFragment
                // Kinds 1 and 0 add a new entry instead of editing one. The trimmed text is the
                // only input, and a null result leaves the dialog open.
                val speciesName = (binding.cache as TextInputEditText).getTextOrError()?.trim()
                if (speciesName != null) {
                    val activity = (dialog.activity as ManageSpecies) as SpeciesActivity
                    val viewModel = activity.viewModel.value
                    val dispatcher = viewModel.contextProvider.dispatcher
                    viewModel.viewModelScope.launch(dispatcher) {
                        viewModel.addSpecies(speciesName)
                    }
                    dialog.dismissAllowingStateLoss()
                }
            }
            0 -> {
                val binding = this.boundData as QualityClassDao
                val dialog = this.owner as AddQualityDialogFragment
                val qualityName = (binding.cache as TextInputEditText).getTextOrError()?.trim()
                if (qualityName != null) {
                    val activity = (dialog.activity as ManageQuality) as QualitiesActivity
                    val viewModel = activity.viewModel.value
                    // As in kind 4, the quality view model's dispatcher comes from
                    // cxContextProvider. The dialog is dismissed without waiting for addQuality.
                    val dispatcher = viewModel.cxContextProvider.dispatcher
                    viewModel.viewModelScope.launch(dispatcher) {
                        viewModel.addQuality(qualityName)
                    }
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }
}
