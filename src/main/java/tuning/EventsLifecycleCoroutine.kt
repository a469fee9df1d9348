/*
 * Navigates from the phrases menu on each Tuning event the view model emits, collecting only while
 * the owner is resumed.
 */
package tuning

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.model.Tuning
import app.navigation.Navigator
import com.valtator.voicecaliper.ui.tuning.TuningPhrasesMenuActivity

internal suspend fun TuningPhrasesMenuActivity.collectEvents(owner: LifecycleOwner) {
    // Collection stops below RESUMED and restarts on resume, so events emitted in between are not
    // seen here.
    owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        viewModel.eventFlow.collect { event ->
            when (event) {
                is Tuning -> {
                    Navigator.navigate(this@collectEvents, event)
                }
            }
        }
    }
}
