package app.measure;

import B2.ContinuationImpl;
import V2.x_2;
import z2.Continuation;

/**
 * Frame for x_2 emit; sign bit marks resumption.
 */
public final class EmitContinuationV extends ContinuationImpl {
    public int label;
    public Object result;
    public final x_2 this$0;

    public EmitContinuationV(x_2 collectorWrapper, Continuation continuation) {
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
