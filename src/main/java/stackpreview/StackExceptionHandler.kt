package stackpreview

import com.valtator.voicecaliper.internal.Stack
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import util.ViewUtils

/**
 * Logs a failed stack deletion (mode 0) or update (other modes), as WoodExceptionHandler does for
 * woods.
 */
class StackExceptionHandler(val stack: Stack, val mode: Int) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // Only mode 0 is treated as a deletion. Every other value, including negative ones, is
        // logged as an update.
        when (mode) {
            0 -> ViewUtils.publish("Stack deletion failed for: $stack", exception)
            else -> ViewUtils.publish("Stack update failed for ID: ${stack.dbId}", exception)
        }
    }
}
