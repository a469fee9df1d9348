/*
 * Lets a MatchSequence be used in for-each loops and Iterable APIs by passing each iterator
 * request to the sequence.
 */
package sequences;

import java.util.Iterator;

import markers.MappedMarker;

import regex.MatchSequence;

public final class SequenceIterable implements Iterable, MappedMarker {
    public final Sequence sequence;

    public SequenceIterable(MatchSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator iterator() {
        return sequence.iterator();
    }
}
