/*
 * Pushes each sectioned phrase list from the view model into the adapter while the owner is
 * resumed.
 */
package tuning

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.ui.wood.MeasureListAdapter
import com.valtator.voicecaliper.ui.tuning.TuningPhrasesMenuActivity

internal suspend fun TuningPhrasesMenuActivity.collectPhrases(
    owner: LifecycleOwner,
    adapter: MeasureListAdapter
) {
    owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // As a state flow, it replays the current list on each restart.
        viewModel.phrases.collect { phrases ->
            adapter.setItems(phrases)
        }
    }
}
