package app.measure

import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until recognizer.events completes, handling each event in order with one collector.
 */
internal suspend fun StackStore.startCollect(scope: CoroutineScope) {
    recognizer.events
        .collect(InputCollector(this, scope))
}
