package app.home.measure

import app.account.RegistrationState

/**
 * isLoggedIn is read when subscription is emitted, so both describe the same moment.
 */
data class MoreUiState(
    val isLoggedIn: Boolean,
    val subscription: RegistrationState
)
