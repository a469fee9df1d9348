/*
 * Measure event asking to set a length value.
 */
package app.measure;

public final class LengthToSet extends MeasureEvent {
    public final double length;

    @Override
    public String toString() {
        return "LengthToSet(length=" + this.length + ")";
    }

    @Override
    public int hashCode() {
        return Double.hashCode(this.length);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // Double.compare makes two NaN lengths equal and keeps 0.0 and -0.0 apart, which
            // agrees with Double.hashCode.
            return (obj instanceof LengthToSet) && Double.compare(this.length, ((LengthToSet) obj).length) == 0;
        }
        return true;
    }

    public LengthToSet(double d) {
        this.length = d;
    }
}
