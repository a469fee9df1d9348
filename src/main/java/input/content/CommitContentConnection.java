/*
 * Wraps an input connection so that content committed by an input method is first offered to a
 * callback. The content reaches the wrapped connection only if the callback does not take it.
 */
package input.content;

import app.wood.db.DelegateHolder;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class CommitContentConnection extends InputConnectionWrapper {

    public final CommitCallback callback;

    public CommitContentConnection(InputConnection inputConnection, CommitCallback commitCallback) {
        super(inputConnection, false);
        this.callback = commitCallback;
    }

    @Override
    public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle bundle) {
        DelegateHolder inputContentInfoCompat = null;
        if (inputContentInfo != null) {
            // InputContentInfo exists only from API 25, so below that, or when no info is given,
            // the callback receives null.
            if (Build.VERSION.SDK_INT >= 25) {
                inputContentInfoCompat = new DelegateHolder(new InputContentInfoWrapper(inputContentInfo), 13);
            }
        }
        if (this.callback.onCommitContent(inputContentInfoCompat, flags, bundle)) {
            return true;
        }
        // When the callback does not handle the content, the wrapped connection gets the original
        // arguments.
        return super.commitContent(inputContentInfo, flags, bundle);
    }
}
