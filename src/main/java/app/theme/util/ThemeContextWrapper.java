package app.theme.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import j.d_2;

public abstract class ThemeContextWrapper {
    public static final int[] THEME_ATTRS = {android.R.attr.theme, 2130904217};
    public static final int[] OVERLAY_ATTRS = {2130903826};

    /**
     * Wraps the given base context with the overlay theme given through the
     * attributes.
     *
     * @param base            The context to wrap.
     * @param attrs           The AttributeSet to read the overlay from.
     * @param defStyle        The default style attribute.
     * @param defaultStyleRes The default style resource.
     * @return A new Context wrapped with the overlay theme, or the original context
     *         if no overlay is defined or it already uses that overlay.
     */
    public static Context wrapWithOverlay(Context base, AttributeSet attrs, int defStyle, int defaultStyleRes) {
        TypedArray typedArray = base.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyle, defaultStyleRes);
        // A resource id of 0 means no overlay attribute was given.
        int wrapperResid = typedArray.getResourceId(0, 0);
        typedArray.recycle();

        // Skipping a second wrapper when the base already carries the same overlay stops nested
        // identical wrappers.
        boolean alreadyWrapped = base instanceof d_2 && ((d_2) base).a == wrapperResid;

        if (wrapperResid == 0 || alreadyWrapped) {
            return base;
        }

        d_2 wrapper = new d_2(base, wrapperResid);
        // These are read from the unwrapped base, then applied on top of the overlay with force
        // set to true.
        TypedArray themeArray = base.obtainStyledAttributes(attrs, THEME_ATTRS);
        int viewTheme = themeArray.getResourceId(0, 0);
        int defaultViewTheme = themeArray.getResourceId(1, 0);
        themeArray.recycle();

        // The first theme attribute wins; the second is used only when the first is absent, and
        // nothing is applied when both are 0.
        int styleResid = viewTheme != 0 ? viewTheme : defaultViewTheme;
        if (styleResid != 0) {
            wrapper.getTheme().applyStyle(styleResid, true);
        }
        return wrapper;
    }
}
