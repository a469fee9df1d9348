/*
 * A second holder of the resume result and label for WoodMappingCollector.emit. It is resumed
 * through invokeSuspend, which calls emit again with this object.
 */
package app.ui.wood;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Second suspend state of WoodMappingCollector.emit.
 */
public final class SecondEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WoodMappingCollector owner;

    public SecondEmitContinuation(WoodMappingCollector collector, Continuation completion) {
        super(completion);
        this.owner = collector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit tells emit that this continuation is being resumed, not newly
        // supplied.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
