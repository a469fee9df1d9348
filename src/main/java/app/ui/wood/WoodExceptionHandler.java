/*
 * Coroutine exception handler for one wood. It reports an uncaught failure through
 * ViewUtils.publish, choosing the message text by mode.
 */
package app.ui.wood;

import util.ViewUtils;

import com.valtator.voicecaliper.internal.Wood;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Logs a failed wood deletion (mode 0) or update (other modes).
 */
public final class WoodExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final Wood wood;
    public final int mode;
    public WoodExceptionHandler(Wood wood, int mode) {
        // Registering under CoroutineExceptionHandler.Key lets this element receive uncaught
        // exceptions from coroutines launched with it in their context.
        super(CoroutineExceptionHandler.Key);
        this.mode = mode;
        switch(mode) {
            case 1:
                this.wood = wood;
                break;
            default:
                this.wood = wood;
                break;
        }
    }

    @Override // kotlinx.coroutines.CoroutineExceptionHandler
    public final void handleException(CoroutineContext context, Throwable exception) {
        switch(mode) {
            case 0:
                // In mode 0 the message includes the wood's toString, while other modes include
                // only getDbId. In both cases the exception is passed as the second element.
                Object[] args = {"Wood deletion failed for: " + this.wood, exception};
                ViewUtils.publish(args);
                break;
            default:
                Object[] args2 = {"Wood update failed for ID: " + this.wood.getDbId(), exception};
                ViewUtils.publish(args2);
                break;
        }
    }
}
