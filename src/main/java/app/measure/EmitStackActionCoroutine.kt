package app.measure

/**
 * Suspends when the events flow applies backpressure until the action can be delivered.
 */
internal suspend fun MeasureStackViewModel.emitAction(event: MeasureEvent) {
    // With no subscribers the event is dropped; otherwise emit waits until each subscriber has
    // received it.
    events.emit(event)
}
