package app.measure

/**
 * Suspends when the events flow applies backpressure until the action can be delivered.
 */
internal suspend fun MeasureViewModel.SelectionStateCollectJob(selection: MeasureAction) {
    events.emit(selection)
}
