/*
 * Coroutine frame for DefaultScope.iterate, keeping a Serializable and an Iterator across
 * suspension; resuming stores the value, sets the top bit of label and re-enters iterate with null
 * for both other arguments.
 */
package app.flow;

import B2.ContinuationImpl;
import java.io.Serializable;
import java.util.Iterator;
import z2.Continuation;

public final class IteratorContinuation extends ContinuationImpl {
    public Serializable L$0;
    public Iterator L$1;
    public int label;
    public Object result;

    public IteratorContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return DefaultScope.iterate(null, null, this);
    }
}
