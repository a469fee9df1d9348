/*
 * Keeps a paused TransformCollector emit call's label and result between resumptions;
 * invokeSuspend re-enters emit with this object.
 */
package app.di;

public final class EmitSuspendState extends B2.c_2 {

    public final TransformCollector outer;
    public int label;
    public Object result;

    public EmitSuspendState(TransformCollector collector,
                            z2.d_2 completion) {
        super(completion);
        outer = collector;
    }

    // Resumes the collector's suspended emit with the given result.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the highest bit is added; the lower bits of label keep their value.
        label |= 0x80000000;
        return outer.emit(null, this);
    }
}
