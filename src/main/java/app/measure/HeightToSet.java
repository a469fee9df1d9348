/*
 * Immutable event holding one height value, with equality and hashing based on that height.
 */
package app.measure;

public final class HeightToSet extends MeasureEvent {
    public final double height;

    public HeightToSet(double height) {
        this.height = height;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Double.compare makes NaN equal itself and separates 0.0 from -0.0, in line with
        // Double.hashCode.
        return other instanceof HeightToSet
                && Double.compare(this.height, ((HeightToSet) other).height) == 0;
    }

    public int hashCode() {
        return Double.hashCode(this.height);
    }

    public String toString() {
        return "HeightToSet(height=" + this.height + ")";
    }
}
