/*
 * Flow wrapper that, on each collect, wraps the downstream collector in a WoodMappingCollector
 * bound to the view model. It then collects the upstream flow into that wrapper. Index 0 gives the
 * wrapper mode 0, and every other index gives mode 1.
 */
package app.ui.wood;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Flow that passes each upstream item through a WoodMappingCollector
 * in the mode given by index.
 */
public final class SwitchingFlow implements Flow {
    public final int index;
    public final Flow upstream;
    public final MellaVexViewModel owner;

    public SwitchingFlow(Flow source, MellaVexViewModel viewModel, int index) {
        this.index = index;
        this.upstream = source;
        this.owner = viewModel;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector collector, Continuation $completion) {
        // Only 0 is matched exactly; an index of 5 or -1 takes the default branch and uses mode 1.
        switch(this.index) {
            case 0:
                WoodMappingCollector woodCollector = new WoodMappingCollector(collector,this.owner,0);
                Object result = this.upstream.collect(woodCollector, $completion);
                // When the upstream collect suspends it returns COROUTINE_SUSPENDED, which must be
                // passed up so the caller suspends too. Any completed result is replaced by Unit.
                return result != CoroutineSingletons.COROUTINE_SUSPENDED ? 
                    Unit.INSTANCE : result;
            default:
                WoodMappingCollector woodCollector2 = new WoodMappingCollector(collector,this.owner,1);
                Object result2 = this.upstream.collect(woodCollector2, $completion);
                return result2 != CoroutineSingletons.COROUTINE_SUSPENDED ? 
                    Unit.INSTANCE : result2;
        }
    }
}
