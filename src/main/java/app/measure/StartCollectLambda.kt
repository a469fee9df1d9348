package app.measure

import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until parser.events completes, handling each event in order with one collector.
 */
internal suspend fun VoiceMeasureModel.startCollect(scope: CoroutineScope) {
    parser.events
        .collect(InputCollector(this, scope))
}
