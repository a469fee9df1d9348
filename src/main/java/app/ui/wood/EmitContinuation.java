/*
 * Holds the resume result and state label for WoodMappingCollector.emit while it is suspended, and
 * re-enters emit when the coroutine resumes.
 */
package app.ui.wood;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspend state of WoodMappingCollector.emit.
 */
public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WoodMappingCollector owner;

    public EmitContinuation(WoodMappingCollector collector, Continuation completion) {
        super(completion);
        this.owner = collector;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label flags to emit that it is being resumed through this object.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
