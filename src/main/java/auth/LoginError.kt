package auth

/** What went wrong with the login form: the retyped password, or the sign-in or registration request. */
enum class LoginError {
    /**
     * The only error shown at a field; the other two show as toasts.
     */
    PASSWORD_MISMATCH,
    SIGN_IN_FAILED,
    REGISTRATION_FAILED,
}
