/*
 * Holds tuning state and derives five samples, indices 0 to 4, from results; only the slot at
 * results.size can be ready.
 */
package tuning

data class TuningState(
    val results: List<String>,
    val startedSampleId: Int?,
    val recognitionReady: Boolean,
) {
    val samples = (0..4).mapIndexed {index, _ ->
        Sample(
            index,
            startedSampleId == index,
            results.getOrNull(index),
            recognitionReady && (results.size == index)
        )
    }
    val hasResults = results.size > 0
}
