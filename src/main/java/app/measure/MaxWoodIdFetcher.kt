/*
 * Takes the first woodList value, works out the next wood id as one more than the largest numeric
 * woodId, and emits it as a NewId event.
 */
package app.measure

import kotlinx.coroutines.flow.first

class MaxWoodIdFetcher(private val viewModel: MeasureViewModel) {
    suspend fun run() {
        val ids = viewModel.woodList.first()
            ?.mapNotNull { wood ->
                runCatching { wood.woodId.toLong() }.getOrNull()
            }
        // Ids that do not parse as Long are skipped, and a null or id-less list gives 1, so ids
        // "3", "x", "7" yield 8.
        val nextId = (ids?.maxOrNull() ?: 0L) + 1L
        viewModel._events.emit(NewId(nextId))
    }
}
