/*
 * Coroutine frame for FlowHandle.handleFlag, keeping a SourceFlow and a boolean across suspension;
 * resuming stores the value, sets the top bit of label and re-enters handleFlag with null as its
 * first argument.
 */
package app.flow;

import B2.ContinuationImpl;
import b3.SourceFlow;
import z2.Continuation;

public final class ResumeWithZFlagContinuation extends ContinuationImpl {
    public SourceFlow L$0;
    public boolean Z$0;
    public int label;
    public Object result;
    public final FlowHandle this$0;

    public ResumeWithZFlagContinuation(FlowHandle flowHandle, Continuation continuation) {
        super(continuation);
        this$0 = flowHandle;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this$0.handleFlag(null, this);
    }
}
