/*
 * Coroutine frame for FlowState.resumeWithFlag, keeping a FlowState, a FlowItem and a boolean
 * across suspension; resuming sets the top bit of label and re-enters with false as the flag.
 */
package app.flow;

import B2.ContinuationImpl;
import z2.Continuation;

public final class ResumeWithPContinuation extends ContinuationImpl {
    public FlowState L$0;
    public FlowItem L$1;
    public boolean Z$0;
    public int label;
    public Object result;
    public final FlowState this$0;

    public ResumeWithPContinuation(FlowState flowState, Continuation continuation) {
        super(continuation);
        this$0 = flowState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return FlowState.resumeWithFlag(this$0, false, this);
    }
}
