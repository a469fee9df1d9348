package contract

import O.o
import android.content.Context
import android.content.Intent

/** Contract that turns an input into an intent and parses the returned result. */
abstract class IntentResultContract {
    /**
     * Builds the intent that is launched for the given input.
     */
    abstract fun createIntent(context: Context, input: Any?): Intent
    /**
     * Maps the returned result code and intent, which may be null, to a result.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?
    open fun getSynchronousResult(context: Context, input: Any?): o? = null
}
