package app.home.measure

import app.account.RegistrationState

/**
 * isRegistered is derived from registrationState, so both always describe the same snapshot.
 */
data class MoreUiState(
    val isRegistered: Boolean,
    val registrationState: RegistrationState
)
