/*
 * Coroutine frame for FlowState.collectOnce, keeping an Object, a FlowState and an r_2 across
 * suspension; resuming stores the value, sets the top bit of label and re-enters collectOnce with
 * null as its value argument.
 */
package app.flow;

import B2.ContinuationImpl;
import S2.r_2;
import z2.Continuation;

public final class ResumeWithRContinuation extends ContinuationImpl {
    public Object L$0;
    public FlowState L$1;
    public r_2 L$2;
    public int label;
    public Object result;
    public final FlowState this$0;

    public ResumeWithRContinuation(FlowState flowState, Continuation continuation) {
        super(continuation);
        this$0 = flowState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FlowState.collectOnce(this$0, null, this);
    }
}
