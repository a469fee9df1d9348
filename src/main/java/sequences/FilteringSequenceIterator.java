package sequences;

import java.util.Iterator;
import java.util.NoSuchElementException;

import markers.MappedMarker;

/**
 * Lazy iterator over source.sequence. Kind 0 drops the elements the predicate accepts, and kind 1
 * yields elements until the first rejected one. One element is looked ahead into nextItem.
 */
public final class FilteringSequenceIterator implements Iterator, MappedMarker {

    public final Iterator iterator;
    public final Sequence source;
    public int state; // 0 = no result, 1 = has result, -1 = not calculated
    public Object nextItem;
    public final int kind;

    // Filtering version: keeps the elements the predicate rejects
    public FilteringSequenceIterator(TransformingSequence source) {
        kind = 0;
        this.source = source;
        // The underlying iterator is taken once here, so each instance is single-pass.
        this.iterator = ((Sequence) source.sequence).iterator();
        this.state = -1;
    }

    // Take-while version: stops at the first element the predicate rejects
    public FilteringSequenceIterator(TransformingSequence source, byte b) {
        kind = 1;
        this.source = source;
        this.iterator = ((Sequence) source.sequence).iterator();
        this.state = -1;
    }

    // Calculate next element
    public void computeNext() {
        while (iterator.hasNext()) {
            Object element = iterator.next();
            TransformingSequence filtered = (TransformingSequence) source;
            // The transform must return a non-null Boolean, because unboxing null throws.
            boolean matches = (Boolean) filtered.transform.invoke(element);

            // Accept the element only if the predicate rejects it
            if (!matches) {
                nextItem = element;
                state = 1;  // Item found
                return;
            }
        }
        state = 0;  // End of the iteration
    }

    // Calculate next element while the predicate holds
    public void computeNextFlipped() {
        // The first rejected element is consumed and iteration ends. State 0 is never reset to -1,
        // so later elements are never reached.
        if (iterator.hasNext()) {
            Object element = iterator.next();

            // Accept the element only if the predicate holds, else the iteration ends
            if ((Boolean) ((TransformingSequence) source).transform.invoke(element)) {
                state = 1;  // Item found
                nextItem = element;
                return;
            }
        }
        state = 0;  // End of the iteration
    }

    @Override
    public final boolean hasNext() {
        // Repeated hasNext calls reuse the cached state and consume nothing more from the
        // underlying iterator.
        if (this.kind != 0) {
            if (state == -1) {
                computeNextFlipped();  // For take-while version
            }
            return state == 1;
        } else {
            if (state == -1) {
                computeNext();  // For filtered version
            }
            return state == 1;
        }
    }

    @Override
    public final Object next() {
        if (this.kind == 0) {
            if (state == -1) {
                computeNext();  // Ensure the next item is calculated
            }
            if (state == 0) {
                throw new NoSuchElementException();  // No more elements
            }
            Object result = nextItem;  // Store the current element
            // Clearing nextItem drops the reference to the returned element. State -1 makes the
            // next call look ahead again.
            nextItem = null;  // Reset next element
            state = -1;  // Reset state for the next iteration
            return result;  // Return the current element
        } else {
            if (state == -1) {
                computeNextFlipped();  // Ensure the next item is calculated
            }
            if (state == 0) {
                throw new NoSuchElementException();  // No more elements
            }
            Object result = nextItem;  // Store the current element
            nextItem = null;  // Reset next element
            state = -1;  // Reset state for the next iteration
            return result;  // Return the current element
        }
    }

    @Override
    public final void remove() {
        if (this.kind != 0) {
            // remove always throws, for both kinds.
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        } else {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
