/*
 * List row for a section heading: it passes kind 0 to ListItem and holds a titleRes int and the
 * Section it heads. equals and hashCode both use the two fields, so rows with the same title and
 * section compare equal.
 */
package tuning;

// State: int titleRes, Section section
public final class Header extends ListItem {
    public final int titleRes;
    public final Section section;

    public Header(int titleRes, Section section) {
        super(0);
        this.titleRes = titleRes;
        this.section = section;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Header)) return false;
        Header that = (Header) other;
        if (this.titleRes != that.titleRes) return false;
        return this.section == that.section;
    }

    @Override public final int hashCode() {
        int result = Integer.hashCode(this.titleRes);
        // Combines the fields as 31 times the titleRes hash plus the section hash; for example
        // titleRes 7 gives 217 plus section.hashCode(). section must be non-null.
        return result * 31 + this.section.hashCode();
    }

    @Override public final String toString() {
        return "Header(titleRes=" + this.titleRes + ", section=" + this.section + ")";
    }
}
