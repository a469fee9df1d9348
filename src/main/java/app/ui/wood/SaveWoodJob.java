package app.ui.wood;

import kotlinx.coroutines.CoroutineScope;

import com.valtator.voicecaliper.internal.AppType;
import com.valtator.voicecaliper.internal.Wood;
import com.valtator.voicecaliper.internal.db.WoodLying;
import com.valtator.voicecaliper.internal.db.WoodStanding;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Converts the wood to the record type chosen by the app type ordinal and updates its row.
 */
public final class SaveWoodJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MellaVexViewModel owner;
    public final Wood wood;

    public SaveWoodJob(MellaVexViewModel viewModel, Wood wood, Continuation c) {
        super(2, c);
        this.owner = viewModel;
        this.wood = wood;
    }

    
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation c) {
        return new SaveWoodJob(this.owner,this.wood, c);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object completion) {
        return ((SaveWoodJob)create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AppType appType = this.owner.getAppType();
        // Ordinal 0 stores a standing record through standingRepository, and ordinal 1 a lying
        // record through lyingRepository. Reordering AppType constants changes the mapping, and any
        // other ordinal saves nothing.
        switch(appType.ordinal()) {
            case 0:
                WoodStanding standing = this.wood.toStandingWood();
                this.owner.getStandingRepository().update(standing);
                break;
            case 1:
                WoodLying lying = this.wood.toLyingWood();
                this.owner.getLyingRepository().update(lying);
                break;
            default:
                break;
        }
        return Unit.INSTANCE;
    }
}
