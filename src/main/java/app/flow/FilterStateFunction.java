/*
 * Suspend predicate that keeps records ranked no higher than a reference item: the reference is
 * fixed in any and shared by every copy, while each invoke puts the tested item in L$0 of a fresh
 * copy.
 */
package app.flow;

import B2.SuspendLambda;
import I2.Function2;
import v2.Unit;
import A2.CoroutineSingletons;
import z2.Continuation;

public final class FilterStateFunction extends SuspendLambda implements Function2 {
    public final FlowItem any;
    public Object L$0;

    public FilterStateFunction(FlowItem flowItem, Continuation continuation) {
        super(2, continuation);
        this.any = flowItem;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FilterStateFunction filterStateFunction = new FilterStateFunction(this.any, continuation);
        filterStateFunction.L$0 = obj;
        return filterStateFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FilterStateFunction) create((FlowItem) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        v2.a_2.n(obj);
        FlowItem flowItem = (FlowItem) this.L$0;
        // For a reference rank of 3, a FlowRecord of rank 2 or 3 passes and one of rank 4 fails;
        // an item that is not a FlowRecord always fails.
        return Boolean.valueOf(flowItem instanceof FlowRecord && flowItem.rank <= this.any.rank);
    }
}
