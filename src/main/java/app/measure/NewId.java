/*
 * Measure event carrying the next id to use; equality compares the id value and hashCode uses
 * Long.hashCode, so equal events hash alike.
 */
package app.measure;

public final class NewId extends MeasureEvent {
    public final long nextId;

    @Override
    public String toString() {
        return "NewId(nextId=" + this.nextId + ")";
    }

    @Override
    public int hashCode() {
        return Long.hashCode(this.nextId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof NewId) && this.nextId == ((NewId) obj).nextId;
        }
        return true;
    }

    public NewId(long j) {
        this.nextId = j;
    }
}
