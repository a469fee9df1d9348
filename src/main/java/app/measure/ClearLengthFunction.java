/*
 * Suspend body, run with a CoroutineScope receiver, that writes a captured length through the view
 * model's repository by calling saveLength once and returns Unit.
 */
package app.measure;

import B2.SuspendLambda;
import I2.Function2;
import S2.CoroutineScope;
import v2.Unit;
import A2.CoroutineSingletons;
import z2.Continuation;

public final class ClearLengthFunction extends SuspendLambda implements Function2 {
    public final long $length;
    public final MeasureStackViewModel this$0;

    public ClearLengthFunction(MeasureStackViewModel measureStackViewModel, long j, Continuation continuation) {
        super(2, continuation);
        this.this$0 = measureStackViewModel;
        this.$length = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The scope argument is not kept; the copy takes the same view model and length, so each
        // run saves the same value.
        return new ClearLengthFunction(this.this$0, this.$length, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearLengthFunction clearLengthFunction = (ClearLengthFunction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        clearLengthFunction.invokeSuspend(unit);
        // invoke ignores the body's return and always yields Unit.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        v2.a_2.n(obj);
        this.this$0.repository.saveLength(this.$length);
        return Unit.INSTANCE;
    }
}
