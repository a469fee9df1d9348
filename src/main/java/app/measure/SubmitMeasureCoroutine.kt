package app.measure

/**
 * Passes the wood id, possibly null, to measureSender.
 */
internal suspend fun MeasureViewModel.send(woodId: String?) {
    this.measureSender.send(woodId)
}
