package app.account

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.valtator.voicecaliper.internal.access.UserData
import com.google.firebase.database.DataSnapshot
import java.time.ZonedDateTime
import kotlin.jvm.internal.Ref

/**
 * One class serves two unrelated jobs chosen by mode; the fields are untyped and are cast back in
 * invoke according to that mode.
 */
class ValueCheckLambda : (Any?) -> Any? {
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
        // Mode 0 checks a key snapshot and registers the user with it.
        this.mode = 0
        this.callback = callback
        this.userId = userId
        this.repository = repository
        this.sessionKey = sessionKey
    }

    constructor(
        navigated: Ref.BooleanRef,
        controller: NavController,
        destination: NavDestination,
        args: Bundle?,
    ) : super() {
        // Mode 1 reuses the fields to hold navigation objects: userId holds the controller,
        // sessionKey the destination and repository the arguments.
        this.mode = 1
        this.callback = navigated
        this.userId = controller
        this.sessionKey = destination
        this.repository = args
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (mode) {
            0 -> {
                val snapshot = arg as DataSnapshot
                // The stored long is truncated to Int, and the user data stores that truncated
                // value as the expiration.
                val expiration = snapshot.getValue(Long::class.java)?.toInt()
                val callback = this.callback as (Boolean) -> Unit
                // A missing value means the key does not exist, so registration fails and nothing
                // is written.
                if (expiration == null) {
                    callback(false)
                    return Unit
                }

                val repository = this.repository as UserRepository
                val userId = this.userId as String
                val sessionKey = this.sessionKey as String
                val currentEpoch = ZonedDateTime.now().toEpochSecond()
                // The record holds the current epoch second, the expiration value, the user id and
                // a fixed version string.
                val userData = UserData(currentEpoch, expiration, userId, "1.0_29")
                val dbRef = repository.usersRef.child(sessionKey)
                val task = dbRef.setValue(userData)
                val successHandler =
                    UserRegistrationLambda(userData, repository, userId, sessionKey, callback, expiration)
                val listener = TaskResultListener(successHandler, 3)
                // The success listener runs UserRegistrationLambda, while a failed write reports
                // false through the same callback.
                val successTask = task.addOnSuccessListener(listener)
                val failureListener = TaskResultListener(callback as (Any?) -> Any?, 4)
                successTask.addOnFailureListener(failureListener)
                return Unit
            }

            else -> {
                val entry = arg as NavBackStackEntry
                val navigated = callback as Ref.BooleanRef
                // Marks the navigation as done before the entry is added to the back stack.
                navigated.element = true
                (userId as NavController).addEntryToBackStack(
                    sessionKey as NavDestination,
                    repository as Bundle?,
                    entry,
                    emptyList(),
                )
                return Unit
            }
        }
    }
}
