/*
 * Coroutine frame for FlowState.collectLast, keeping a FlowState and an int across suspension;
 * resuming stores the value, sets the top bit of label and re-enters collectLast with this frame.
 */
package app.flow;

import B2.ContinuationImpl;
import z2.Continuation;

public final class ResumeWithPFlowContinuation extends ContinuationImpl {
    public FlowState L$0;
    public int I$0;
    public int label;
    public Object result;
    public final FlowState this$0;

    public ResumeWithPFlowContinuation(FlowState flowState, Continuation continuation) {
        super(continuation);
        this$0 = flowState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this$0.collectLast(this);
    }
}
