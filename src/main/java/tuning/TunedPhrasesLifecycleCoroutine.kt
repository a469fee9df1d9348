/*
 * Passes the set of phrases that have stored corrections to the adapter while resumed,
 * broadcasting its text first.
 */
package tuning

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.ui.wood.MeasureListAdapter
import com.valtator.voicecaliper.ui.tuning.TuningPhrasesMenuActivity
import util.ViewUtils

internal suspend fun TuningPhrasesMenuActivity.collectTunedPhrases(
    owner: LifecycleOwner,
    adapter: MeasureListAdapter
) {
    owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // Each value is the key set of one event from the settings store, replacing the adapter's
        // entries.
        viewModel.tunedPhrases.collect { tunedPhrases ->
            ViewUtils.broadcast("$tunedPhrases")
            adapter.setEntries(tunedPhrases)
        }
    }
}
