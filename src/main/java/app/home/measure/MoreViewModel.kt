package app.home.measure

import androidx.lifecycle.ViewModel
import app.account.UserRepository
import kotlinx.coroutines.flow.map

class MoreViewModel(
    val registrationManager: UserRepository
) : ViewModel() {

    /**
     * Every registration state emits a new UI state; registered means the user is not null.
     */
    val state = registrationManager.state
        .map { MoreUiState(isRegistered = !it.isUserNull, registrationState = it) }
}
