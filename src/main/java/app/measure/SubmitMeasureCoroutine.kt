package app.measure

/**
 * Passes the recognised text to the parser.
 */
internal suspend fun MeasureViewModel.send(text: String) {
    this.parser.send(text)
}
