/*
 * Coroutine frame for CollectorWrapper.emit: invokeSuspend keeps the resumed value in result and
 * re-enters emit with a null value and this frame; setting the top bit leaves the low bits of
 * label, such as 1, unchanged.
 */
package app.measure;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.flow.CollectorWrapper;
import kotlin.coroutines.Continuation;

/**
 * Frame for CollectorWrapper emit; sign bit marks resumption.
 */
public final class EmitContinuationV extends ContinuationImpl {
    public int label;
    public Object result;
    public final CollectorWrapper this$0;

    public EmitContinuationV(CollectorWrapper collectorWrapper, Continuation continuation) {
        super(continuation);
        this$0 = collectorWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this$0.emit(null, this);
    }
}
