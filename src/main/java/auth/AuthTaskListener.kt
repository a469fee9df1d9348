package auth

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import kotlinx.coroutines.flow.update
import loginflow.LoginViewModel

/**
 * Listens to the sign-in (kinds 0 and 1) and registration (kind 2) tasks of the login form: a
 * finished request ends the loading state, a failed one posts its error, and a registration that
 * succeeds signs the new user in.
 */
class AuthTaskListener(val viewModel: LoginViewModel, val kind: Int) : OnCompleteListener<AuthResult>, OnFailureListener {
    override fun onComplete(task: Task<AuthResult>) {
        // The task completes on success and failure alike, so the spinner always stops.
        viewModel.state.update { it.copy(isLoading = false) }
        // Sign-in kinds do nothing more here; only a registration sets SIGNED_IN in this class.
        if (kind == 2) {
            if (task.isSuccessful) viewModel.setState(AuthState.SIGNED_IN) else viewModel.postError(LoginError.REGISTRATION_FAILED)
        }
    }

    override fun onFailure(e: Exception) {
        // Called only for a failed task; LoginErrorCollector turns this into a toast.
        viewModel.postError(LoginError.SIGN_IN_FAILED)
    }
}
