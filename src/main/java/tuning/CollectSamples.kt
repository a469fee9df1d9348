package tuning

import adapter.SampleAdapter
import com.valtator.voicecaliper.ui.tuning.TuningActivity

/**
 * Feed the samples flow into the samples list.
 */
class CollectSamples(
    private val activity: TuningActivity,
    private val samplesCollector: SampleAdapter,
) {

    suspend fun run() {
        activity
                .viewModel
                .samplesFlow
                .collect {
                    // Clearing first replaces the whole list so removed samples disappear.
                    samplesCollector.clear()
                    samplesCollector.addAll(it)
                }
    }
}
