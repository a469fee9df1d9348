package tuning

/**
 * One tuning slot; id is its position 0 to 4.
 */
data class Sample(
    val id: Int,
    val started: Boolean,
    /** Phrase associated with this sample, null if not set. */
    val phrase: String?,
    val ready: Boolean,
) {

    /** true if [phrase] is not blank. */
    val hasPhrase = !phrase.isNullOrBlank()
}
