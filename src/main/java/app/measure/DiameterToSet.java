/*
 * Immutable event holding one diameter value, with equality and hashing based on that value.
 */
package app.measure;

/**
 * Event carrying a diameter to set.
 */
public final class DiameterToSet extends MeasureEvent {
    public final double diameter;

    public DiameterToSet(double diameter) {
        this.diameter = diameter;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which keeps equals
        // consistent with Double.hashCode.
        return other instanceof DiameterToSet
                && Double.compare(this.diameter, ((DiameterToSet) other).diameter) == 0;
    }

    public int hashCode() {
        return Double.hashCode(this.diameter);
    }

    public String toString() {
        return "DiameterToSet(diameter=" + this.diameter + ")";
    }
}
