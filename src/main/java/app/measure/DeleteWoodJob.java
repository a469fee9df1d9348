/*
 * Coroutine body that deletes one wood record by id, picking the view model's standing or lying
 * source from its current app type. Calling it as a Function2 builds a fresh copy bound to the
 * caller's continuation and runs the body at once; it never suspends.
 */
package app.measure;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;

public final class DeleteWoodJob extends SuspendLambda implements Function2 {
    public final MeasureViewModel repository;
    public final long woodId;

    public DeleteWoodJob(MeasureViewModel viewModel, long woodId, Continuation c) {
        // Arity 2 matches Function2, whose two arguments are the coroutine scope and the
        // completion continuation.
        super(2, c);
        this.repository = viewModel;
        this.woodId = woodId;
    }

    
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation c) {
        // The value argument is ignored; each launch gets its own instance carrying the same view
        // model and id.
        return new DeleteWoodJob(this.repository, this.woodId, c);
    }

    
    // kotlin.jvm.functions.Function2
    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DeleteWoodJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before any delete runs.
        ResultKt.throwOnFailure(obj);
        // Delete from the source that matches the current app type
        if (this.repository.appType.isStanding()) {
            this.repository.standingSource.delete(this.woodId);
        } else {
            this.repository.lyingSource.delete(this.woodId);
        }
        return Unit.INSTANCE;
    }
}
