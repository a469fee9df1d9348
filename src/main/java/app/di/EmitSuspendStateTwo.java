/*
 * Holds label and result for a paused TransformCollector emit call; invokeSuspend stores the
 * resumed value, then re-enters emit with this object.
 */
package app.di;

public final class EmitSuspendStateTwo extends B2.c_2 {

    public final TransformCollector outer;

    public Object result;
    public int label;

    public EmitSuspendStateTwo(TransformCollector collector, z2.d_2 completion) {
        super(completion);
        outer = collector;
    }

    // Resumes the collector's suspended emit with the given result.
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the highest bit of label while its lower bits stay as they were.
        label |= 0x80000000;
        return outer.emit(null, this);
    }
}
