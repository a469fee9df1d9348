/*
 * Handles the snapshot of a stored expiration value. An absent value reports false. Otherwise it
 * builds UserData from the current epoch second, the expiration, the user id and a fixed string,
 * then writes it to users/<sessionKey>. On success the work continues in UserRegistrationLambda;
 * on failure the callback gets false.
 */
package app.account

import com.valtator.voicecaliper.internal.access.UserData
import com.google.firebase.database.DataSnapshot
import java.time.ZonedDateTime

class ValueCheckLambda : (Any?) -> Any? {
    /**
     * Only the constructor shown sets it, always to 0. The Any? fields are cast back to their real
     * types in invoke.
     */
    val mode: Int
    val userId: Any?
    val sessionKey: Any?
    val repository: Any?
    val callback: Any?

    constructor(
        callback: (Boolean) -> Unit,
        userId: String,
        repository: UserRepository,
        sessionKey: String,
    ) : super() {
        this.mode = 0
        this.callback = callback
        this.userId = userId
        this.repository = repository
        this.sessionKey = sessionKey
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (mode) {
            0 -> {
                val snapshot = arg as DataSnapshot
                // The stored Long is narrowed to Int. That same value becomes
                // remainingSubscriptionDays in UserRegistrationLambda.
                val expiration = snapshot.getValue(Long::class.java)?.toInt()
                val callback = this.callback as (Boolean) -> Unit
                if (expiration == null) {
                    callback(false)
                    return Unit
                }

                val repository = this.repository as UserRepository
                val userId = this.userId as String
                val sessionKey = this.sessionKey as String
                val currentEpoch = ZonedDateTime.now().toEpochSecond()
                val userData = UserData(currentEpoch, expiration, userId, "1.0_29")
                val dbRef = repository.usersRef.child(sessionKey)
                val task = dbRef.setValue(userData)
                val successHandler =
                    UserRegistrationLambda(userData, repository, userId, sessionKey, callback, expiration)
                val listener = TaskResultListener(successHandler, 3)
                // addOnSuccessListener returns the same task, so the failure listener is attached
                // to the same write and exactly one of the two runs.
                val successTask = task.addOnSuccessListener(listener)
                // The cast succeeds through erasure. The callback is then called with false.
                val failureListener = TaskResultListener(callback as (Any?) -> Any?, 4)
                successTask.addOnFailureListener(failureListener)
                return Unit
            }
        }
        return Unit
    }
}
