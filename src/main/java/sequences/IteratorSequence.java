/*
 * Sequence over either an Iterator (kind 0) or an Iterable (any other kind). An Iterator is handed
 * back as is, so it can be traversed only once; an Iterable is asked for a new iterator on each
 * call.
 */
package sequences;

import java.util.Iterator;

public final class IteratorSequence implements Sequence {
    public final int kind;
    public final Object value;

    public IteratorSequence(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Iterator iterator() {
        Iterator ordinalDelegate;
        switch (this.kind) {
            case 0:
                ordinalDelegate = (Iterator) this.value;
                break;
            default:
                ordinalDelegate = ((Iterable) this.value).iterator();
        }
        return ordinalDelegate;
    }
}
