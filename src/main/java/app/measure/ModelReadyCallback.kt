package app.measure

import app.di.AppConstants
import app.util.MeasureFormatter
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.VoiceApp
import com.valtator.voicecaliper.ui.measure.MeasureActivity
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import com.valtator.voicecaliper.ui.tuning.TuningActivity
import org.vosk.Model
import org.vosk.Recognizer
import org.vosk.android.StorageService
import tuning.TuningState
import app.util.Toaster

// Shared callback whose behaviour is selected by `kind`.
class ModelReadyCallback(val kind: Int, val owner: Any?, val payload: Any?) :
    StorageService.Callback<Model?> {
    /**
     * Dispatches on kind: 1 targets a MeasureStackActivity, 0 a MeasureActivity, and any other
     * value a TuningActivity; owner must be the VoiceApp and payload the matching activity, or the
     * casts throw.
     */
    override fun onComplete(model: Model?) {
        val payload = payload
        val receiver = owner
        val related = kind
        // A null model makes this cast throw, so no branch handles a missing model.
        val resolvedModel = model as Model
        when (related) {
            1 -> {
                val app = receiver as VoiceApp
                val activity = payload as MeasureStackActivity
                // The model is stored on the app before the activity starts recognition with it.
                app.model = resolvedModel
                val message: String = activity.getString(R.string.voice_model_loaded)
                Toaster
                    .make(activity.binding.root, message)
                    .show()
                activity.speak(message, true)
                // Recognition starts only after the loaded message has been shown and spoken.
                activity.initRecognizer(resolvedModel)
                return
            }

            0 -> {
                val app = receiver as VoiceApp
                val activity = payload as MeasureActivity
                app.model = resolvedModel
                val message: String = activity.getString(R.string.voice_model_loaded)
                Toaster
                    .make(activity.binding.root, message)
                    .show()
                activity.speakIfReady(message, true)
                // Same steps as the kind 1 branch, through this activity's own speak and start
                // methods.
                activity.startRecognizer(resolvedModel)
                return
            }

            else -> {
                val app = receiver as VoiceApp
                val activity = payload as TuningActivity
                app.model = resolvedModel
                val sampleRate = AppConstants.sampleRate
                // The recognizer and the speech service share one sample rate from AppConstants.
                val recognizer = Recognizer(resolvedModel, sampleRate)
                // The service is only stored here; this branch does not start listening.
                activity.speechRecognizer =
                    org.vosk.android.SpeechService(recognizer, sampleRate)
                val rootView = activity.binding.root
                MeasureFormatter.showSnackbar(rootView, R.string.voice_model_loaded)
                val viewModel = activity.viewModel
                var oldValue: TuningState
                var newValue: TuningState
                // Retry until the state is swapped atomically.
                do {
                    // Rereads the state on each pass; if another writer replaces it before
                    // compareAndSet, the swap fails and the copy is rebuilt from the newer value,
                    // so only recognitionReady changes.
                    val state = viewModel.state
                    oldValue = state.value
                    newValue = oldValue.copy(recognitionReady = true)
                } while (!state.compareAndSet(oldValue, newValue))
                return
            }
        }
    }
}
