/*
 * Adapts the platform InputContentInfo to ContentInfoSource by forwarding each call to the wrapped
 * object.
 */
package input.content;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper implements ContentInfoSource {

    public final InputContentInfo contentInfo;

    public InputContentInfoWrapper(Object info) {
        // Any object that is not an InputContentInfo makes this cast throw ClassCastException.
        this.contentInfo = (InputContentInfo) info;
    }

    @Override
    public ClipDescription getDescription() {
        return this.contentInfo.getDescription();
    }

    @Override
    public Object getRawInfo() {
        // Returns the wrapped platform object itself.
        return this.contentInfo;
    }

    @Override
    public Uri getContentUri() {
        return this.contentInfo.getContentUri();
    }

    @Override
    public void requestPermission() {
        this.contentInfo.requestPermission();
    }

    @Override
    public Uri getLinkUri() {
        return this.contentInfo.getLinkUri();
    }

    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        // Builds a new platform object, so this needs API 25 or later.
        this.contentInfo = new InputContentInfo(contentUri, description, linkUri);
    }
}
