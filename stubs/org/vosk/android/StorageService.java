// Stand-in for org.vosk.android.StorageService (vosk-android, not served): unpacking the model
// completes without model files, on the main thread as in the library.
package org.vosk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.vosk.Model;

import java.io.File;
import java.io.IOException;

public class StorageService {
    public interface Callback<R> {
        void onComplete(R result);
    }

    public static void unpack(Context context, String sourcePath, String targetPath,
                              Callback<Model> completeCallback, Callback<IOException> errorCallback) {
        // As in the library, the asset folder sourcePath is unpacked under targetPath.
        File target = new File(new File(context.getExternalFilesDir(null), targetPath), sourcePath);
        // Nothing is copied; the folder stays absent.
        new Handler(Looper.getMainLooper()).post(() -> completeCallback.onComplete(new Model(target.getAbsolutePath())));
    }
}
