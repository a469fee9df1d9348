/*
 * Runs StackSpeciesSpinnerLoader.load each time the lifecycle reaches RESUMED and cancels a run in
 * progress when it falls below RESUMED; launch suspends until the lifecycle is destroyed.
 */
package app.dialog

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.caltevel.StackDaoImpl

class StackSpeciesSpinnerLauncher(
    private val lifecycleOwner: LifecycleOwner,
    private val fragment: StackDetailFragment,
    private val binding: StackDaoImpl
) {

    suspend fun launch() {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            StackSpeciesSpinnerLoader(fragment, binding).load()
        }
    }
}
