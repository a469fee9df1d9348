/*
 * Suspend predicate over flow items: each invoke builds a fresh copy holding the item in L$0 and
 * runs its body at once, which answers true for every item except a FlowEnd.
 */
package app.flow;

import B2.SuspendLambda;
import I2.Function2;
import v2.Unit;
import A2.CoroutineSingletons;
import z2.Continuation;

public final class CheckSuspendedFunction extends SuspendLambda implements Function2 {
    public Object L$0;

    public CheckSuspendedFunction(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CheckSuspendedFunction checkSuspendedFunction = new CheckSuspendedFunction(2, continuation);
        checkSuspendedFunction.L$0 = obj;
        return checkSuspendedFunction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast makes a first argument that is not a FlowItem fail with ClassCastException
        // before the body runs.
        return ((CheckSuspendedFunction) create((FlowItem) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        v2.a_2.n(obj);
        return Boolean.valueOf(!(((FlowItem) this.L$0) instanceof FlowEnd));
    }
}
