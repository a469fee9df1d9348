/*
 * Runs a fresh WoodSpeciesSpinnerLoader each time the view lifecycle reaches RESUMED, cancels it
 * when the lifecycle drops below, and returns once the lifecycle is destroyed.
 */
package app.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.caltevel.SpeciesDao

class WoodSpeciesSpinnerLauncher(
    private val viewLifecycleOwner: LifecycleOwner,
    private val owner: WoodDetailFragment,
    private val binding: SpeciesDao,
) {

    suspend fun run() {
        viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            with(WoodSpeciesSpinnerLoader(owner, binding)) { load() }
        }
    }
}
