package app.measure

/**
 * Passes the recognised text to the parser.
 */
internal suspend fun MeasureViewModel.send(woodId: String) {
    this.parser.send(woodId)
}
