/*
 * Shared Sequence with no elements; iterator always returns the single EmptyIterator.INSTANCE.
 */
package sequences;

import java.util.Iterator;

import collections.EmptyIterator;

public final class EmptySequence implements Sequence {
    public static final EmptySequence INSTANCE = new EmptySequence();

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
