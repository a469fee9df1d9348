package loginflow

import androidx.lifecycle.ViewModel
import app.account.UserRepository
import auth.AuthState
import auth.LoginError
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/** The login form: sign-in or registration mode, and whether a request is running. */
data class LoginState(val isLogin: Boolean = true, val isLoading: Boolean = false)

class LoginViewModel(val session: UserRepository) : ViewModel() {
    val state = MutableStateFlow(LoginState())

    /**
     * Buffered, so errors posted while nothing collects wait to be shown; receiveAsFlow hands each
     * one to a single collector.
     */
    private val errorChannel = Channel<LoginError>(Channel.BUFFERED)

    /** Each error once, for the screen to show. */
    val errors = errorChannel.receiveAsFlow()

    /** SIGNED_IN once sign-in or registration has succeeded. */
    val authState = MutableStateFlow(AuthState.SIGNED_OUT)

    fun postError(error: LoginError) {
        // trySend never suspends; when the buffer is full, the error is dropped.
        errorChannel.trySend(error)
    }

    /** A user signed in here has their account state loaded afresh. */
    fun setState(state: AuthState) {
        // The reset runs before SIGNED_IN is published, so collectors see the new state only
        // afterwards.
        if (state == AuthState.SIGNED_IN) session.resetState()
        authState.value = state
    }
}
