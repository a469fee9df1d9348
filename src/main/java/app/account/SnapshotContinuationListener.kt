/*
 * Turns a single Firebase read into a suspending call. UserRepository.fetchConfig registers one of
 * these per call as a single-value listener on the config node. Each callback resumes the same
 * continuation, which may be resumed only once. Cancellation yields null, data yields the mapped
 * VcConfig, and a task failure rethrows in the caller.
 */
package app.account

import com.valtator.voicecaliper.internal.access.VcConfig
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import util.ViewUtils

// Resumes a continuation with the config read from the database.
class SnapshotContinuationListener : ValueEventListener, OnFailureListener {
    val continuation: Continuation<VcConfig?>

    constructor(continuation: Continuation<VcConfig?>) {
        this.continuation = continuation
    }

    override fun onCancelled(error: DatabaseError) {
        error.message
        ViewUtils.dispatch()
        continuation.resume(null)
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // getValue returns null when the node is absent, so an empty config node also reaches the
        // caller as null.
        val config = snapshot.getValue(VcConfig::class.java)
        continuation.resume(config)
    }

    override fun onFailure(exception: Exception) {
        continuation.resumeWithException(exception)
    }
}
