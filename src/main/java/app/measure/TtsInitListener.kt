/*
 * Handles the text-to-speech engine's init callback for one of two screens, chosen by kind: 0
 * casts the host to MeasureActivity, and any other value casts it to MeasureStackActivity. On
 * success it records readiness, attaches a speech progress listener of the matching kind and
 * replays any speech queued before the engine was ready.
 */
package app.measure

import android.speech.tts.TextToSpeech
import com.valtator.voicecaliper.ui.measure.MeasureActivity
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import androidx.appcompat.app.AppCompatActivity

class TtsInitListener(
    private val host: AppCompatActivity,
    private val kind: Int
) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        when (kind) {
            0 -> {
                val activity = host as MeasureActivity
                // Status 0 is TextToSpeech.SUCCESS; any other status leaves ttsReady false, and no
                // listener is attached.
                activity.ttsReady = status == 0
                if (activity.ttsReady) {
                    activity.tts?.setOnUtteranceProgressListener(MeasureSpeechListener(activity, 0))
                    // The queued text is spoken through speakIfReady here, while the stack branch
                    // below uses speak.
                    activity.pendingSpeech?.let { activity.speakIfReady(it, false) }
                }
            }
            else -> {
                val activity = host as MeasureStackActivity
                activity.ttsReady = status == 0
                if (activity.ttsReady) {
                    activity.tts?.setOnUtteranceProgressListener(MeasureSpeechListener(activity, 1))
                    activity.pendingSpeech?.let { activity.speak(it, false) }
                }
            }
        }
    }
    
}
