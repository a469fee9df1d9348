package app.account

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Adapts one lambda to a task success listener.
 */
class StateUpdaterAdapter : OnSuccessListener<Any?> {
    val callback: (Any?) -> Any?

    constructor(callback: SessionLambda) {
        this.callback = callback
    }

    override fun onSuccess(result: Any?) {
        callback(result)
    }
}
