/*
 * Suspends while collecting the activity's view-model data flow, passing each emission to a
 * CollectorWrapper built from the adapter and binding.
 */
package app.quality

import app.flow.CollectorWrapper
import app.caltevel.SpeciesDao
import com.valtator.voicecaliper.ui.quality.QualitiesActivity

class CollectQualities(
    val activity: QualitiesActivity,
    val adapter: QualityAdapter,
    val binding: SpeciesDao
) {
    suspend fun collectQualities() {
        activity.viewModel.value.data.collect(
            CollectorWrapper(13, adapter, binding)
        )
    }
}
