package app.home.measure

import androidx.lifecycle.ViewModel
import app.account.UserRepository
import kotlinx.coroutines.flow.map

class MoreViewModel(
    val registrationManager: UserRepository
) : ViewModel() {

    /**
     * Every registration state emits a new UI state, with whether a user is signed in.
     */
    val state = registrationManager.state
        .map { MoreUiState(isLoggedIn = registrationManager.isLoggedIn(), subscription = it) }
}
