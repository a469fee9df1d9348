/*
 * Passes the outcome of a font lookup to the FontHolder stored in the DelegateHolder: the
 * retrieved typeface on success, or the typeface given at construction on failure. Whenever
 * applyTypeface returns true, setLoaded(false) follows.
 */
package app.font;

import common.FontResultCallback;

import app.wood.db.DelegateHolder;

import text.FontHolder;

import android.graphics.Typeface;

public final class CancelableFontCallback extends FontResultCallback {
    /**
     * Checked at the start of both callbacks. Nothing in this class sets it, so the owner must set
     * it to true to turn later results into no-ops.
     */
    public boolean cancelled;
    public final DelegateHolder fontHolder;
    public final Typeface typeface;

    public CancelableFontCallback(DelegateHolder fontHolder, Typeface typeface) {
        this.typeface = typeface;
        this.fontHolder = fontHolder;
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if (!this.cancelled) {
            // Fall back to the typeface given at construction
            FontHolder holder = (FontHolder) this.fontHolder.value;
            if (holder.applyTypeface(this.typeface)) {
                holder.setLoaded(false);
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        if (!this.cancelled) {
            FontHolder holder = (FontHolder) this.fontHolder.value;
            if (holder.applyTypeface(typeface)) {
                holder.setLoaded(false);
            }
        }
    }
}
