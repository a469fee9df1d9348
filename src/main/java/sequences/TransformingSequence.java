/*
 * One class covers filtering, take-while, mapping and flattening over the wrapped sequence,
 * choosing the iterator from kind on each iterator call. transform is the predicate or mapping
 * function. The iterators cast sequence to Sequence, so it must be one.
 */
package sequences;

import java.util.Iterator;

import functions.Function1;

public final class TransformingSequence implements Sequence {
    public final int kind;  // 0 (filtering), 1 (take-while), 2 (transforming), other (FlatteningIterator)
    public final Object sequence;
    public final Function1 transform;

    public TransformingSequence(int kind, Function1 transform, Object sequence) {
        this.kind = kind;
        this.sequence = sequence;
        this.transform = transform;
    }

    public TransformingSequence(TransformingSequence sequence) {
        // Filtering version with the shared predicate
        this.kind = 0;
        FilterPredicate predicate = FilterPredicate.INSTANCE;
        this.sequence = sequence;
        this.transform = predicate;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            // Kind 0 keeps elements for which transform returns false. Kind 1 yields elements
            // while transform returns true and stops for good at the first false.
            case 0 -> { return new FilteringSequenceIterator(this); }
            case 1 -> { return new FilteringSequenceIterator(this, (byte) 0); }
            case 2 -> { return new TransformingIterator(this); }
            default -> { return new FlatteningIterator(this); }
        }
    }
}
