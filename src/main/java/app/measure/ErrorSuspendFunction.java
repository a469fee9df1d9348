/*
 * Three-argument suspend handler taking a flow collector and a throwable, with three behaviours
 * chosen by mode. Modes 0 and 1 come from the first constructor and act alike: invoke copies the
 * throwable into a fresh instance whose body reads its message and calls ViewUtils.forwardArgsB
 * with an empty array. Mode 2 comes from the e0_2 constructor; its invoke passes the held e0_2 to
 * a fresh instance whose body calls b(null) on it.
 */
package app.measure;

import B2.SuspendLambda;
import I2.Function3;
import S2.e0_2;
import V2.FlowCollector;
import g3.DebugLog;
import S1.ViewUtils;
import v2.Unit;
import A2.CoroutineSingletons;
import z2.Continuation;

public final class ErrorSuspendFunction extends SuspendLambda implements Function3 {
    /**
     * Holds the throwable in modes 0 and 1 and the e0_2 in mode 2; the casts in invokeSuspend rely
     * on that pairing.
     */
    public Object L$0;

    public final int mode;

    public ErrorSuspendFunction(int i, Continuation continuation, int i2) {
        super(i, continuation);
        this.mode = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Unit unit;
        Unit unit2;
        Unit unit3;
        int i = this.mode;
        FlowCollector flowCollector = (FlowCollector) obj;
        Throwable th = (Throwable) obj2;
        Continuation continuation = (Continuation) obj3;
        // Each branch builds a new instance instead of writing into this one, so an instance
        // invoked several times keeps its own L$0 intact.
        switch (i) {
            case 0:
                ErrorSuspendFunction errorSuspendFunction = new ErrorSuspendFunction(3, continuation, 0);
                errorSuspendFunction.L$0 = th;
                unit = Unit.INSTANCE;
                errorSuspendFunction.invokeSuspend(unit);
                return unit;
            case 1:
                ErrorSuspendFunction errorSuspendFunction2 = new ErrorSuspendFunction(3, continuation, 1);
                errorSuspendFunction2.L$0 = th;
                unit2 = Unit.INSTANCE;
                errorSuspendFunction2.invokeSuspend(unit2);
                return unit2;
            default:
                // Mode 2 ignores the throwable and hands on this instance's L$0, which must
                // already be an e0_2.
                ErrorSuspendFunction errorSuspendFunction3 = new ErrorSuspendFunction((e0_2) this.L$0, continuation);
                unit3 = Unit.INSTANCE;
                errorSuspendFunction3.invokeSuspend(unit3);
                return unit3;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mode) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                v2.a_2.n(obj);
                Throwable th = (Throwable) this.L$0;
                ViewUtils viewUtils = DebugLog.viewUtils;
                th.getMessage();
                Object[] objArr = new Object[0];
                viewUtils.getClass();
                ViewUtils.forwardArgsB(objArr);
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                v2.a_2.n(obj);
                Throwable th2 = (Throwable) this.L$0;
                ViewUtils viewUtils2 = DebugLog.viewUtils;
                th2.getMessage();
                Object[] objArr2 = new Object[0];
                viewUtils2.getClass();
                ViewUtils.forwardArgsB(objArr2);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                v2.a_2.n(obj);
                ((e0_2) this.L$0).b(null);
                return Unit.INSTANCE;
        }
    }

    public ErrorSuspendFunction(e0_2 job, Continuation continuation) {
        super(3, continuation);
        this.mode = 2;
        this.L$0 = job;
    }
}
