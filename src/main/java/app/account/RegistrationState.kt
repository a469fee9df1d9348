/*
 * Holds one snapshot of the signed-in account's registration flags and derives two conditions from
 * them. isExpiringSoon holds only for an active subscription with a known day count.
 */
package app.account

data class RegistrationState(
    val hasActiveSubscription: Boolean = false,
    val remainingSubscriptionDays: Int? = null,
    val isAccountLocked: Boolean = false,
    val isSessionVerified: Boolean = false,
) {
    val isBlocked: Boolean = isAccountLocked && hasActiveSubscription

    /**
     * With an active subscription, 10 remaining days gives true, 11 gives false, and null days
     * gives false.
     */
    val isExpiringSoon: Boolean =
        hasActiveSubscription &&
            remainingSubscriptionDays != null &&
            remainingSubscriptionDays <= 10
}
