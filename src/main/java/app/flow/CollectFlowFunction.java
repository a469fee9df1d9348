/*
 * Suspend body that drives a buffer's reader: the buffer given to the constructor is kept in any,
 * carried into every copy made by create, and read as an o0_2 when the body runs.
 */
package app.flow;

import B2.SuspendLambda;
import I2.Function2;
import S2.e0_2;
import S2.o0_2;
import S2.u0_2;
import V2.FlowCollector;
import v2.Unit;
import A2.CoroutineSingletons;
import z2.Continuation;

public final class CollectFlowFunction extends SuspendLambda implements Function2 {
    public final e0_2 any;

    public CollectFlowFunction(u0_2 flowBuffer, Continuation continuation) {
        super(2, continuation);
        this.any = flowBuffer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The collector argument is dropped; only the shared buffer moves to the new instance.
        return new CollectFlowFunction((u0_2) this.any, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CollectFlowFunction collectFlowFunction = (CollectFlowFunction) create((FlowCollector) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invoke returns Unit whatever the body returns.
        collectFlowFunction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        v2.a_2.n(obj);
        // This cast requires the buffer passed in as a u0_2 to also be an o0_2.
        o0_2 flowReader = (o0_2) this.any;
        int outcome;
        // retry until the attempt settles on 0 or 1
        do {
            outcome = flowReader.b0(flowReader.L());
        } while (outcome != 0 && outcome != 1);
        return Unit.INSTANCE;
    }
}
