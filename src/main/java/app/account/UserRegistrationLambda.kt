/*
 * Finishes a registration once the user record has been written. It marks the shared state as
 * having an active subscription with the given days. It then deletes keys/<userId> and requests
 * the installation id. When the id arrives, SessionLambda kind 0 stores it under
 * sessions/<sessionKey>.
 */
package app.account

import com.valtator.voicecaliper.internal.access.UserData
import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.flow.update
import java.util.Objects
import util.ViewUtils

class UserRegistrationLambda : (Any?) -> Unit {
    val days: Int?
    val callback: (Boolean) -> Unit
    val sessionKey: String
    val userId: String
    val repository: UserRepository
    val userData: UserData

    constructor(
        userData: UserData,
        repository: UserRepository,
        userId: String,
        sessionKey: String,
        callback: (Boolean) -> Unit,
        days: Int?,
    ) : super() {
        this.userData = userData
        this.repository = repository
        this.userId = userId
        this.sessionKey = sessionKey
        this.callback = callback
        this.days = days
    }

    override fun invoke(unused: Any?) {
        Objects.toString(userData)
        ViewUtils.broadcast()
        // update retries the copy atomically, so concurrent changes to other fields, such as
        // isAccountLocked, are kept.
        repository._state.update { previous ->
            previous.copy(
                hasActiveSubscription = true,
                remainingSubscriptionDays = days,
            )
        }
        val database = repository.keysRef.child(userId)
        database.removeValue()
        val installations = FirebaseInstallations.getInstance().id
        installations.addOnSuccessListener(TaskResultListener(SessionLambda(0, repository, sessionKey), 2))
        // This runs right after the listener is attached. True is therefore reported before the
        // installation id is written, and even if that write never happens.
        callback(true)
    }
}
