/*
 * Wraps another FontResultCallback. A retrieved typeface is first applied to the stored TextPaint
 * through TextAppearance.applyToPaint, and only then passed to the wrapped callback. A failure
 * goes straight to the wrapped callback and leaves the paint unchanged.
 */
package app.font;

import common.FontResultCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintUpdatingFontCallback extends FontResultCallback {
    public final TextAppearance fontStyle;
    public final Context context;
    public final TextPaint paint;
    public final FontResultCallback delegate;

    public PaintUpdatingFontCallback(TextAppearance style, Context context,
                                     TextPaint paint, FontResultCallback callback) {
        this.fontStyle = style;
        this.context = context;
        this.paint = paint;
        this.delegate = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        this.delegate.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean cached) {
        // Applying first means the wrapped callback already sees the updated paint when it is
        // called.
        this.fontStyle.applyToPaint(this.context, this.paint, typeface);
        this.delegate.onFontRetrieved(typeface, cached);
    }
}
