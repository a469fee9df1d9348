// Stand-in for org.vosk.android.SpeechService (vosk-android, not served) and its microphone: a run
// or test says words with say(text); the listening service hands its listener the engine's JSON.
package org.vosk.android;

import org.vosk.Recognizer;

import java.io.IOException;

public class SpeechService {
    /** The service that has the microphone, as the one AudioRecord of the device. */
    private static SpeechService listening;

    private final Recognizer recognizer;
    private RecognitionListener listener;
    private boolean paused;

    public SpeechService(Recognizer recognizer, float sampleRate) throws IOException {
        this.recognizer = recognizer;
    }

    /** Words spoken into the microphone; heard only by a started, unpaused service. */
    public static boolean say(String words) {
        SpeechService service = listening;
        if (service == null || service.paused) return false;
        service.recognizer.acceptWords(words);
        // Results reach the listener at once, on the caller's thread; the library posts them.
        service.listener.onPartialResult(service.recognizer.getPartialResult());
        service.listener.onResult(service.recognizer.getResult());
        return true;
    }

    public boolean startListening(RecognitionListener listener) {
        if (listening != null) return false;
        this.listener = listener;
        listening = this;
        return true;
    }

    public void setPause(boolean paused) {
        this.paused = paused;
    }

    public boolean stop() {
        if (listening != this) return false;
        listening = null;
        listener.onFinalResult(recognizer.getFinalResult());
        return true;
    }

    public void shutdown() {
        if (listening == this) listening = null;
    }
}
