/*
 * Coroutine frame for FlowHandle.handleValue, keeping an Object and a SourceFlow across
 * suspension; resuming stores the value, sets the top bit of label and re-enters handleValue with
 * null as its value.
 */
package app.flow;

import B2.ContinuationImpl;
import b3.SourceFlow;
import z2.Continuation;

public final class ResumeWithZContinuation extends ContinuationImpl {
    public Object L$0;
    public SourceFlow L$1;
    public int label;
    public Object result;
    public final FlowHandle this$0;

    public ResumeWithZContinuation(FlowHandle flowHandle, Continuation continuation) {
        super(continuation);
        this$0 = flowHandle;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this$0.handleValue(null, this);
    }
}
