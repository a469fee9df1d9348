/*
 * Adapts the loader's TypefaceCallback to a FontResultCallback for one TextAppearance. Success
 * stores the typeface, re-created in the appearance's textStyle, as its font and forwards it with
 * false; failure forwards the reason. Both paths set fontLoaded first, so getFont then returns
 * font without loading it again.
 */
package app.font;

import common.FontResultCallback;

import compat.TypefaceCallback;

import android.graphics.Typeface;

public final class TypefaceLoadCallback extends TypefaceCallback {
    public final TextAppearance style;
    public final FontResultCallback callback;

    public TypefaceLoadCallback(TextAppearance textAppearance, FontResultCallback callback) {
        this.style = textAppearance;
        this.callback = callback;
    }

    @Override
    public final void onFailure(int reason) {
        this.style.fontLoaded = true;
        this.callback.onFontRetrievalFailed(reason);
    }

    @Override
    public final void onTypefaceReady(Typeface font) {
        this.style.font = Typeface.create(font, this.style.textStyle);
        this.style.fontLoaded = true;
        this.callback.onFontRetrieved(this.style.font, false);
    }
}
