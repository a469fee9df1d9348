/*
 * Keeps the saved locals arg1 and arg2, the resume result and the state label of
 * ActionHandler.handleAction across a suspension, and calls back into it on resume.
 */
package app.measure;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of ActionHandler.handleAction.
 */
public final class ResultContinuation extends ContinuationImpl {
    public Object arg1;
    public Object arg2;
    public Object result;
    public int label;
    public final ActionHandler owner;

    public ResultContinuation(ActionHandler handler, Continuation completion) {
        super(completion);
        this.owner = handler;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this object as being resumed when it is handed back
        // to handleAction.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleAction(null, this);
    }
}
