/*
 * Does one of two jobs, chosen by kind, when a callback hands it a value. Kind 0 writes a received
 * string as CurrentSessionKey under sessions/<argument>. Kind 1 starts a one-shot read of the
 * signed-in user's sessions/<uid>/CurrentSessionKey. The read goes through SessionKeyListener,
 * together with the incoming string and a Boolean continuation. owner is the UserRepository in
 * both kinds.
 */
package app.account

import app.session.SessionKeyListener
import com.google.firebase.auth.FirebaseAuth
import kotlin.coroutines.Continuation

class SessionLambda : (Any?) -> Any? {
    val owner: Any?
    val kind: Int
    /**
     * Holds the sessions child key as a String for kind 0, and the Continuation<Boolean> for kind
     * 1.
     */
    val argument: Any?

    constructor(kind: Int, owner: Any?, argument: Any?) : super() {
        this.kind = kind
        this.owner = owner
        this.argument = argument
    }

    /**
     * Fixes kind to 1, so owner and argument match the casts in that branch.
     */
    constructor(continuation: Continuation<Boolean>, repository: UserRepository) : super() {
        this.kind = 1
        this.argument = continuation
        this.owner = repository
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Stores the installation id as the session key of the user.
                val s = value as String
                val refs = (owner as UserRepository).sessionsRef
                val leaf = refs.child(argument as String).child("CurrentSessionKey")
                // The returned write task is not observed, so invoke returns Unit before the write
                // completes.
                leaf.setValue(s)
                return Unit
            }

            1 -> {
                val snap = value as String
                val current = FirebaseAuth.getInstance().currentUser
                val result = argument as Continuation<Boolean>
                var hasUid = false
                if (current != null) {
                    val uid = current.uid
                    if (uid != null) {
                        val repository = owner as UserRepository
                        val db = repository.sessionsRef
                        val child = db.child(uid)
                        val listener = child.child("CurrentSessionKey")
                        listener.addListenerForSingleValueEvent(SessionKeyListener(snap, repository, uid, result))
                        hasUid = true
                    }
                }
                // When nobody is signed in, or the uid is null, the continuation resumes at once
                // with false. Otherwise resuming it is left to the listener.
                if (!hasUid) {
                    result.resumeWith(Result.success(false))
                }
                return Unit
            }
        }
        // Any kind other than 0 or 1 does nothing.
        return Unit
    }
}
