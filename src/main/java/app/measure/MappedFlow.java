/*
 * Flow of Wood lists that adapts a source flow: collect wraps the downstream collector in a
 * WoodMappingFlow bound to the view model and a variant, then collects the source through that
 * wrapper.
 */
package app.measure;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class MappedFlow implements Flow<java.util.List<com.valtator.voicecaliper.internal.Wood>> {
    public final int mode;
    public final MeasureViewModel viewModel;
    /**
     * Upstream flow; its items reach the downstream collector only through the WoodMappingFlow
     * wrapper.
     */
    public final Flow source;

    public MappedFlow(Flow source, MeasureViewModel viewModel, int i) {
        this.mode = i;
        this.source = source;
        this.viewModel = viewModel;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Mode 0 uses mapping variant 0; every other mode uses variant 1.
        switch (this.mode) {
            case 0: {
                WoodMappingFlow woodMappingFlow = new WoodMappingFlow(flowCollector, this.viewModel, 0);
                Object collected = this.source.collect(woodMappingFlow, continuation);
                // A suspended source collection must return COROUTINE_SUSPENDED as is so the
                // caller suspends too; any finished result is replaced by Unit.
                if (collected != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collected;
            }
            default: {
                WoodMappingFlow woodMappingFlow2 = new WoodMappingFlow(flowCollector, this.viewModel, 1);
                Object collected2 = this.source.collect(woodMappingFlow2, continuation);
                if (collected2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return Unit.INSTANCE;
                }
                return collected2;
            }
        }
    }
}
