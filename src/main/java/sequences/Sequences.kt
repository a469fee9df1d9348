/*
 * Helpers for building and consuming sequences. They wrap an iterator as a single-use sequence,
 * start a generator from a nullable seed, and collect a sequence without allocating an ArrayList
 * when it holds zero or one element.
 */
package sequences

/**
 * constrainOnce makes a second iteration throw, because the underlying iterator can't be rewound.
 */
fun <T> Iterator<T>.asSequence(): Sequence<T> = Sequence { this }.constrainOnce()

fun <T : Any> generateSequenceFrom(seed: T?, nextFunction: (T) -> T?): Sequence<T> =
    if (seed == null) EmptySequence else GeneratorSequence({ seed }, nextFunction)

fun <T> Sequence<T>.toListOrSingleton(): List<T> {
    val iterator = iterator()
    if (!iterator.hasNext()) return emptyList()
    val single = iterator.next()

    // Exactly one element returns a singleton list, so an ArrayList is built only for two or more
    // elements.
    if (!iterator.hasNext()) return listOf(single)
    val listOfSequence = ArrayList<T>()
    listOfSequence.add(single)
    do {
        listOfSequence.add(iterator.next())
    } while (iterator.hasNext())
    return listOfSequence
}
