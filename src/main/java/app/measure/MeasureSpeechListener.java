/*
 * Mode selects the activity: 0 reads the speech service of a MeasureActivity, any other value that
 * of a MeasureStackActivity. onStart pauses that service, while onDone and onError both resume it,
 * and each callback then calls ViewUtils.relay with no arguments.
 */
package app.measure;

import android.speech.tts.UtteranceProgressListener;

import com.valtator.voicecaliper.ui.measure.MeasureActivity;
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity;
import androidx.appcompat.app.AppCompatActivity;
import org.vosk.android.SpeechService;
import logging.DebugLog;
import util.ViewUtils;

/**
 * Speech progress listener pausing the screen's speech service while an utterance plays.
 */
public final class MeasureSpeechListener extends UtteranceProgressListener {
    /**
     * Held as AppCompatActivity and cast in each callback; the cast fails with ClassCastException
     * if the activity does not match the mode.
     */
    public final AppCompatActivity activity;

    /**
     * 0 for MeasureActivity; every other value for MeasureStackActivity.
     */
    public final int mode;

    public MeasureSpeechListener(AppCompatActivity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onStart(String utteranceId) {
        switch (this.mode) {
            case 0:
                // The service is read at each callback rather than captured, so a service the
                // activity creates or replaces later is still the one paused.
                SpeechService speechService = ((MeasureActivity) this.activity).speechService;
                // When the activity has no service yet, only the relay call runs.
                if (speechService != null) {
                    speechService.setPause(true);
                }
                ViewUtils viewUtils = DebugLog.viewUtils;
                Object[] objArr = new Object[0];
                viewUtils.getClass();
                ViewUtils.relay(objArr);
                return;
            default:
                // Any mode other than 0 casts to MeasureStackActivity, so mode 1 and mode 5 behave
                // alike.
                SpeechService speechService2 = ((MeasureStackActivity) this.activity).speechService;
                if (speechService2 != null) {
                    speechService2.setPause(true);
                }
                ViewUtils viewUtils2 = DebugLog.viewUtils;
                Object[] objArr2 = new Object[0];
                viewUtils2.getClass();
                ViewUtils.relay(objArr2);
                return;
        }
    }

    @Override
    public final void onDone(String utteranceId) {
        switch (this.mode) {
            case 0:
                SpeechService speechService = ((MeasureActivity) this.activity).speechService;
                if (speechService != null) {
                    // Resuming here pairs with the pause in onStart; without it recognition would
                    // stay paused after each utterance.
                    speechService.setPause(false);
                }
                ViewUtils viewUtils = DebugLog.viewUtils;
                Object[] objArr = new Object[0];
                viewUtils.getClass();
                ViewUtils.relay(objArr);
                return;
            default:
                SpeechService speechService2 = ((MeasureStackActivity) this.activity).speechService;
                if (speechService2 != null) {
                    speechService2.setPause(false);
                }
                ViewUtils viewUtils2 = DebugLog.viewUtils;
                Object[] objArr2 = new Object[0];
                viewUtils2.getClass();
                ViewUtils.relay(objArr2);
                return;
        }
    }

    @Override
    public final void onError(String utteranceId) {
        switch (this.mode) {
            case 0:
                // An utterance that fails still unpauses, so an error does not leave recognition
                // paused.
                SpeechService speechService = ((MeasureActivity) this.activity).speechService;
                if (speechService != null) {
                    speechService.setPause(false);
                }
                ViewUtils viewUtils = DebugLog.viewUtils;
                Object[] objArr = new Object[0];
                viewUtils.getClass();
                ViewUtils.relay(objArr);
                return;
            default:
                SpeechService speechService2 = ((MeasureStackActivity) this.activity).speechService;
                if (speechService2 != null) {
                    speechService2.setPause(false);
                }
                ViewUtils viewUtils2 = DebugLog.viewUtils;
                Object[] objArr2 = new Object[0];
                viewUtils2.getClass();
                ViewUtils.relay(objArr2);
                return;
        }
    }
}
