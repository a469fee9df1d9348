/*
 * Coroutine frame for InputCollector.handleEvent, keeping two objects across suspension; resuming
 * stores the value in result, sets the top bit of label and re-enters handleEvent with null as its
 * event argument.
 */
package app.measure;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ResumeWithDFunctionContinuation extends ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final InputCollector this$0;

    public ResumeWithDFunctionContinuation(InputCollector inputCollector, Continuation continuation) {
        super(continuation);
        this$0 = inputCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this$0.handleEvent(null, this);
    }
}
