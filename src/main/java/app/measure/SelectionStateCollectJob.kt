package app.measure

/**
 * Suspends when the events flow applies backpressure until the action can be delivered.
 */
internal suspend fun MeasureViewModel2.SelectionStateCollectJob(selection: MeasureEvent) {
    events.emit(selection)
}
