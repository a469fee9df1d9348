// Stand-in for org.vosk.Recognizer (vosk-android, not served): it hears words given as text by
// acceptWords and gives the engine's JSON results for them.
package org.vosk;

import java.io.IOException;

public class Recognizer {
    /** The JSON array of words to listen for, or null for free recognition. */
    public final String grammar;
    private String heard = "";

    public Recognizer(Model model, float sampleRate) throws IOException {
        this(model, sampleRate, null);
    }

    public Recognizer(Model model, float sampleRate, String grammar) throws IOException {
        // The grammar limits nothing here; Vosk hears only its words.
        this.grammar = grammar;
    }

    /** Stands in for acceptWaveForm: the words spoken in the audio. */
    public void acceptWords(String words) {
        heard = heard.isEmpty() ? words.trim() : heard + " " + words.trim();
    }

    public String getPartialResult() {
        return "{\n  \"partial\" : \"" + heard + "\"\n}";
    }

    /** The utterance heard so far, which then starts anew. */
    public String getResult() {
        String result = "{\n  \"text\" : \"" + heard + "\"\n}";
        heard = "";
        return result;
    }

    public String getFinalResult() {
        return getResult();
    }
}
