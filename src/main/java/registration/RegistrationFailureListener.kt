package registration

import com.google.android.gms.tasks.OnFailureListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** No installation id means the session cannot be checked: the waiting check ends with false. */
class RegistrationFailureListener(val continuation: Continuation<Boolean>) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // The exception is dropped, so the waiting check sees only false and never the cause.
        continuation.resume(false)
    }
}
