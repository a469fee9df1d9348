package tuning

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.ui.wood.MeasureListAdapter
import com.valtator.voicecaliper.ui.tuning.TuningPhrasesMenuActivity
import log.DebugLog

internal suspend fun TuningPhrasesMenuActivity.collectSettings(
    owner: LifecycleOwner,
    adapter: MeasureListAdapter
) {
    // Stops collecting below RESUMED and starts again on resume, so updates resume with the
    // screen.
    owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        viewModel.settingsFlow.collect { wrappers ->
            DebugLog.d("$wrappers")
            adapter.setEntries(wrappers as Set<String>)
        }
    }
}
