/*
 * Lazily maps each element of the wrapped sequence through the transform of its
 * TransformingSequence, one call per next. hasNext defers to the inner iterator, so transform is
 * never called just to test for more elements. remove always throws.
 */
package sequences;

import java.util.Iterator;

import markers.MappedMarker;

public final class TransformingIterator implements Iterator, MappedMarker {
    public final Iterator iterator;
    public final TransformingSequence source;

    public TransformingIterator(TransformingSequence transformingSequence) {
        this.source = transformingSequence;
        this.iterator = ((Sequence) transformingSequence.sequence).iterator();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        return this.source.transform.invoke(this.iterator.next());
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
