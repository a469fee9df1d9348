/*
 * Coroutine frame for TransformCollector.emit; on resumption it stores the value in result, sets
 * the top bit of label and re-enters emit, passing null as the value and itself as the
 * continuation.
 */
package app.measure;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.di.TransformCollector;
import kotlin.coroutines.Continuation;

public final class EmitContinuationW extends ContinuationImpl {
    public int label;
    public Object result;
    public final TransformCollector this$0;

    public EmitContinuationW(TransformCollector transformCollector, Continuation continuation) {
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
