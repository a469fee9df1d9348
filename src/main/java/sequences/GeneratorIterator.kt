/*
 * Lazily walks a generator. The first value comes from its seed, and each later value comes from
 * applying nextFunction to the one before. A null ends the walk. The state field makes hasNext
 * idempotent, so a value is computed only once, however often hasNext is called.
 */
package sequences

import java.util.NoSuchElementException

class GeneratorIterator<T : Any>(private val generator: GeneratorSequence<T>) : Iterator<T> {
    private var nextValue: T? = null
    // -2: not started, -1: value handed out, 0: exhausted, 1: value ready
    private var state = -2

    private fun computeNext() {
        nextValue = if (state == -2) {
            generator.seed()
        } else {
            val nextFunction = generator.nextFunction
            // nextValue is non-null here, because state -1 is set only after a ready value was
            // returned.
            nextFunction(nextValue!!)
        }
        state = if (nextValue == null) 0 else 1
    }

    override fun hasNext(): Boolean {
        if (state < 0) {
            computeNext()
        }
        return state == 1
    }

    override fun next(): T {
        if (state < 0) {
            computeNext()
        }
        if (state == 0) {
            throw NoSuchElementException()
        }
        val result = nextValue
        // Marking the value as handed out makes the next call compute a fresh one.
        state = -1
        @Suppress("UNCHECKED_CAST")
        return result as T
    }
}
