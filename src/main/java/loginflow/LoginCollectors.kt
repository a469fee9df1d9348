/*
 * Three suspend function objects, each meant to be run by a launch in the login screen. Each one
 * collects one of LoginViewModel's flows inside repeatOnLifecycle(STARTED), so collection stops
 * when the screen stops and starts again on the next start. The first mirrors LoginState into the
 * form's views, the second shows errors, and the third leaves for the main screen on sign-in.
 */
package loginflow

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.model.Screen
import app.navigation.Navigator
import auth.AuthState
import auth.LoginError
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.ui.login.LoginActivity
import databinding.ActivityLoginBinding
import kotlinx.coroutines.CoroutineScope

/** Shows the form's mode and the running request while the screen is started. */
class LoginLoadingCollector(
    val owner: LifecycleOwner,
    val activity: LoginActivity,
    val binding: ActivityLoginBinding,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the owner is destroyed. The block is cancelled at each stop and rerun at
        // each start.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // A StateFlow hands over its current value first, so the views match the state as soon
            // as the screen starts.
            activity.viewModel.state.collect { state ->
                binding.progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
                // While a request runs the button is disabled, so it cannot be tapped again until
                // the state clears isLoading.
                binding.loginButton.isEnabled = !state.isLoading
                binding.repeatPasswordLayout.visibility = if (state.isLogin) View.GONE else View.VISIBLE
                binding.loginTitle.setText(if (state.isLogin) R.string.login_title else R.string.register)
                // The two buttons swap labels. In login mode the main one reads "sign in" and the
                // switch reads "register", and in registration mode it is the other way round.
                binding.loginButton.setText(if (state.isLogin) R.string.sign_in else R.string.register)
                binding.switchModeButton.setText(if (state.isLogin) R.string.register else R.string.sign_in)
            }
        }
    }
}

/** Shows each error of the form: a differing retype at its field, a failed request as a toast. */
class LoginErrorCollector(
    val owner: LifecycleOwner,
    val activity: LoginActivity,
    val binding: ActivityLoginBinding,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // errors comes from a channel, so each error reaches a single collector once. Errors
            // sent while the screen is stopped wait in the buffer and show at the next start.
            activity.viewModel.errors.collect { error ->
                when (error) {
                    LoginError.PASSWORD_MISMATCH -> binding.passwordRepeatInput.error = activity.getString(R.string.password_mismatch)
                    LoginError.SIGN_IN_FAILED -> Toast.makeText(activity, R.string.sign_in_failed, Toast.LENGTH_SHORT).show()
                    LoginError.REGISTRATION_FAILED -> Toast.makeText(activity, R.string.registration_failed, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}

/** Opens the main screen once a user is signed in. */
class LoginResultCollector(
    val owner: LifecycleOwner,
    val activity: LoginActivity,
    val binding: ActivityLoginBinding,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // On each start the StateFlow replays its current value, so a sign-in that happened
            // while the screen was stopped is acted on then.
            activity.viewModel.authState.collect { state ->
                if (state == AuthState.SIGNED_IN) {
                    Navigator.navigate(activity, Screen.MAIN)
                    // Finishing removes the login screen, so Back from the main screen does not
                    // return to it.
                    activity.finish()
                }
            }
        }
    }
}
