/*
 * Measure event carrying one boolean flag fixed at construction.
 */
package app.measure;

public final class BooleanValue extends MeasureEvent {
    public final boolean flag;

    public BooleanValue(boolean z) {
        this.flag = z;
    }
}
