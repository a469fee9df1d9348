package tuning

import app.quality.QualityAdapter
import com.valtator.voicecaliper.ui.tuning.TuningActivity

/**
 * Feed the samples flow into the samples list.
 */
class CollectSamples(
    private val activity: TuningActivity,
    private val adapter: QualityAdapter,
) {

    suspend fun run() {
        activity
                .viewModel
                .samplesFlow
                .collect {
                    // Replacing the whole list makes removed samples disappear.
                    adapter.setSamples(it)
                }
    }
}
