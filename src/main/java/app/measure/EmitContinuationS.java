/*
 * Coroutine frame for WoodMappingFlow.emit: invokeSuspend saves the resumed value, turns on the
 * top bit of label, leaving its low bits alone, and calls emit again with a null value.
 */
package app.measure;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class EmitContinuationS extends ContinuationImpl {
    public int label;
    public Object result;
    public final WoodMappingFlow this$0;

    public EmitContinuationS(WoodMappingFlow woodMappingFlow, Continuation continuation) {
        super(continuation);
        this$0 = woodMappingFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this$0.emit(null, this);
    }
}
