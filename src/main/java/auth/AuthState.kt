package auth

/** Whether the login screen has signed a user in. */
enum class AuthState {
    /**
     * The starting value of LoginViewModel.authState, until a request succeeds.
     */
    SIGNED_OUT,
    SIGNED_IN,
}
