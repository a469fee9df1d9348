/*
 * Kotlin coroutine frame for TransformCollector.emit: invokeSuspend stores the resumed value, sets
 * the top bit of label and re-enters emit with null as the value and this frame as continuation.
 */
package app.flow;

import B2.ContinuationImpl;
import app.di.TransformCollector;
import z2.Continuation;

public final class EmitContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final TransformCollector this$0;

    public EmitContinuation(TransformCollector transformCollector, Continuation continuation) {
        super(continuation);
        this$0 = transformCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this$0.emit(null, this);
    }
}
