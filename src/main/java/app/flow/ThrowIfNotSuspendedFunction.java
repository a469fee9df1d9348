/*
 * Two-argument suspend body that does no work of its own: it hands the resume value to v2.a_2.n
 * and returns Unit.
 */
package app.flow;

import B2.SuspendLambda;
import I2.Function2;
import V2.FlowCollector;
import v2.Unit;
import A2.CoroutineSingletons;
import z2.Continuation;

public final class ThrowIfNotSuspendedFunction extends SuspendLambda implements Function2 {

    public ThrowIfNotSuspendedFunction(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The collector argument is dropped, so the copy carries no state.
        return new ThrowIfNotSuspendedFunction(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A first argument that is not a FlowCollector fails this cast; otherwise invoke always
        // returns Unit.
        ThrowIfNotSuspendedFunction throwIfNotSuspendedFunction = (ThrowIfNotSuspendedFunction) create((FlowCollector) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        throwIfNotSuspendedFunction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        v2.a_2.n(obj);
        return Unit.INSTANCE;
    }
}
