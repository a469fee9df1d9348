package app.account

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler
import com.google.android.gms.tasks.OnSuccessListener

/**
 * Adapts one lambda to both a task success listener and a DataStore corruption handler.
 */
class StateUpdaterAdapter : OnSuccessListener<Any?>, CorruptionHandler<Any?> {
    val callback: (Any?) -> Any?

    constructor(callback: SessionLambda) {
        this.callback = callback
    }

    constructor(produceNewData: (Any?) -> Any?) {
        this.callback = produceNewData
    }

    override suspend fun handleCorruption(ex: CorruptionException): Any? {
        // Whatever the callback returns becomes the replacement data after corruption.
        return callback(ex)
    }

    override fun onSuccess(result: Any?) {
        callback(result)
    }
}
