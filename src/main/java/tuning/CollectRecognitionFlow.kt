/*
 * Turns view model events into activity calls: START pauses recognition, SUBMIT submits it, and
 * any other signal is ignored.
 */
package tuning

import com.valtator.voicecaliper.ui.tuning.TuningActivity

/** Collect signals emitted from [TuningSamplesViewModel]. */
class CollectRecognitionFlow(
    private val activity: TuningActivity,
) {

    /**
     * Collecting a shared flow never completes, so run suspends until its coroutine is cancelled.
     */
    suspend fun run(): Unit =
        activity
                .viewModel
                .events
                .collect { event ->
                    when (event) {
                        ViewSignal.START ->
                            activity.pauseRecognition()
                        ViewSignal.SUBMIT ->
                            activity.submitRecognition()
                        else ->
                            Unit
                    }
                }
}
