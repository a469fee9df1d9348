/*
 * Forwards a measure event to the view model's events flow.
 */
package app.measure

internal suspend fun MeasureViewModel.emitAction(event: MeasureEvent) {
    this.events.emit(event)
}
