/*
 * Sends both outcomes of a Play Services task to one callback. On success the task result is
 * passed through. On failure ViewUtils.publish runs, then the callback receives false.
 */
package app.account

import util.ViewUtils
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

class TaskResultListener : OnSuccessListener<Any?>, OnFailureListener {
    val kind: Int
    val callback: (Any?) -> Any?

    constructor(callback: (Any?) -> Any?, kind: Int) {
        this.callback = callback
        this.kind = kind
    }

    override fun onSuccess(result: Any?) {
        // Forwards the task result to the callback.
        callback(result)
    }

    override fun onFailure(e: Exception) {
        ViewUtils.publish()
        // For a (Boolean) -> Unit callback, this reports the failure as false.
        callback(false)
    }
}
