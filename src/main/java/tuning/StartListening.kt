package tuning

/**
 * Ask view to start speech recognition.
 */
class StartListening(
    private val viewModel: TuningSamplesViewModel,
) {

    /**
     * Suspends until a collector of the shared flow takes the signal, since it has no buffer.
     */
    suspend fun run(): Unit {
        viewModel.events.emit(ViewSignal.START)
    }
}
