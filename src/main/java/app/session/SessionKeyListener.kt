/*
 * Handles a read of the user's stored session key: it compares the stored value with the local
 * key, sets the repository's lock and verification flags, writes the local key when none is
 * stored, and resumes the waiting coroutine with whether the keys matched.
 */
package app.session

import app.account.UserRepository
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.update
import util.ViewUtils

/**
 * Slots: the local session key, the user repository, the user id, and the continuation to
 * resume.
 */
@Suppress("UNCHECKED_CAST")
class SessionKeyListener(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
) : ValueEventListener {
    /**
     * A failed read resumes the caller with false, the same result as a mismatch.
     */
    override fun onCancelled(error: DatabaseError) {
        error.message
        ViewUtils.dispatch()
        (fourth as Continuation<Boolean>).resume(false)
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        val value = snapshot.getValue(String::class.java)
        val sessionKey = first as String?
        val otherSession = value != null && !value.isBlank() && value != sessionKey
        val repository = second as UserRepository
        // The account is locked only when a non-blank stored key differs from the local key, and
        // the session is verified whenever the stored key is non-blank.
        repository._state.update {
            it.copy(isAccountLocked = otherSession, isSessionVerified = !(value == null || value.isBlank()))
        }
        // Only a missing value triggers the write, so a blank stored string is left as it is.
        if (value == null) {
            val userId = third as String
            repository.sessionsRef.child(userId).child("CurrentSessionKey").setValue(sessionKey)
        }
        (fourth as Continuation<Boolean>).resume(value == sessionKey)
    }

}
