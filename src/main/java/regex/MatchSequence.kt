/*
 * Holds the settings for a lazy sequence of regex matches; each iterator() call builds a new
 * MatchSequenceIterator from them.
 */
package regex

class MatchSequence(
        input: String,
        val startIndex: Int,
        val limit: Int,
        val nextFunction: (CharSequence, Int) -> MatchResult?
) : Sequence<MatchResult> {
    val input: CharSequence = input

    override fun iterator(): Iterator<MatchResult> = MatchSequenceIterator(this)
}
