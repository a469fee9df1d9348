package app.ui.wood;

import kotlinx.coroutines.CoroutineScope;

import com.valtator.voicecaliper.internal.Wood;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Removes the wood by its database id; it never inserts or changes a record.
 */
public final class DeleteWoodJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Wood wood;
    public final MellaVexViewModel owner;

    /**
     * Each instance is one run of the coroutine body, and c is the continuation resumed when it
     * finishes.
     */
    public DeleteWoodJob(MellaVexViewModel viewModel, Wood wood, Continuation c) {
        super(2, c);
        this.owner = viewModel;
        this.wood = wood;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation c) {
        // Each launch gets a new instance holding the same view model and wood, so no run reuses
        // another's state.
        return new DeleteWoodJob(this.owner,this.wood, c);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        // The scope argument is cast here, but the body never uses it.
        return ((DeleteWoodJob)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        // A failure passed in as the resume value is rethrown before anything is deleted.
        ResultKt.throwOnFailure(obj);
        // A standing wood is deleted from standingRepository and any other from lyingRepository.
        // The second check is always true when reached, so every wood hits one branch.
        if (this.wood.isStanding()) {
            // Both deletes are plain calls, so the body finishes without suspending, and whatever
            // delete returns is dropped.
            this.owner.getStandingRepository().delete(this.wood.getDbId());
        } else if (!this.wood.isStanding()) {
            this.owner.getLyingRepository().delete(this.wood.getDbId());
        }
        return Unit.INSTANCE;
    }
}
