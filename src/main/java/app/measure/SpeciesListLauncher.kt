/*
 * While the owner is at least STARTED, hands each emitted species list to a kind-1
 * StackEventCollector, which installs it as the species spinner's adapter. Collection stops on
 * each stop and restarts on each start, and launch stays suspended until the lifecycle is
 * destroyed.
 */
package app.measure

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.databinding.ActivityMeasureStackBinding
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity

class SpeciesListLauncher(
    private val owner: LifecycleOwner,
    private val activity: MeasureStackActivity,
    private val binding: ActivityMeasureStackBinding
) {
    suspend fun launch() {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            val speciesList = activity.viewModel.speciesNames
            var collector = StackEventCollector(binding, activity, 1)
            speciesList.collect(collector)
        }
    }
}
