// Stand-in for org.vosk.Model (vosk-android, not served): the speech model, here without model files.
package org.vosk;

public class Model {
    public final String path;

    /**
     * No files are read; Vosk's Model fails on a missing folder.
     */
    public Model(String path) {
        this.path = path;
    }
}
