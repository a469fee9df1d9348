package app.font;

import common.FontResultCallback;

import compat.FontLoader;
import compat.TypefaceCallback;

import res.TextAppearanceAttrs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

/**
 * Reads a text appearance style once and applies its typeface, size, colours, shadow and letter
 * spacing to a TextPaint. The typeface is resolved lazily and kept in font, with fontLoaded
 * marking it final.
 */
public final class TextAppearance {
    public Typeface font;
    public boolean fontLoaded = false;
    public final String familyName;
    public final int fontResId;
    public final int fontFamilyIndex;
    public final int textStyle;
    public float textSize;
    public final ColorStateList textColor;
    public final ColorStateList linkTextColor;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;

    public TextAppearance(Context context, int appearanceResId) {
        // Retrieve TypedArray for TEXT_APPEARANCE_ATTRS
        TypedArray typedArray = context.obtainStyledAttributes(appearanceResId, TextAppearanceAttrs.TEXT_APPEARANCE_ATTRS);
        // Indices are positions in TEXT_APPEARANCE_ATTRS, not attribute ids. Reordering that array
        // breaks every read here.
        this.textSize = typedArray.getDimension(0, 0.0f);
        this.textColor = FontResultCallback.getColorStateList(context, typedArray, 3);

        FontResultCallback.getColorStateList(context, typedArray, 4);
        FontResultCallback.getColorStateList(context, typedArray, 5);

        this.textStyle = typedArray.getInt(2, 0);  // Default style is 0
        this.fontFamilyIndex = typedArray.getInt(1, 1);  // Default font family index is 1

        // Fetching font resource ID or family name
        int attrIndex = typedArray.hasValue(12) ? 12 : 10;
        // Both values come from index 12 when it is set, else from 10. With no resource there,
        // fontResId stays 0, meaning there is no font to load.
        this.fontResId = typedArray.getResourceId(attrIndex, 0);  // Default font resource ID is 0
        this.familyName = typedArray.getString(attrIndex);  // The family name

        typedArray.getBoolean(14, false);

        this.linkTextColor = FontResultCallback.getColorStateList(context, typedArray, 6);

        // Shadow properties
        this.shadowDx = typedArray.getFloat(7, 0.0f);  // Default shadowDx
        this.shadowDy = typedArray.getFloat(8, 0.0f);  // Default shadowDy
        this.shadowRadius = typedArray.getFloat(9, 0.0f);  // Default shadowRadius

        // Release TypedArray for TEXT_APPEARANCE_ATTRS
        typedArray.recycle();

        // Retrieve TypedArray for LETTER_SPACING_ATTRS
        TypedArray letterSpacingArray = context.obtainStyledAttributes(appearanceResId, TextAppearanceAttrs.LETTER_SPACING_ATTRS);

        // Letter spacing attributes
        this.hasLetterSpacing = letterSpacingArray.hasValue(0);
        this.letterSpacing = letterSpacingArray.getFloat(0, 0.0f);

        // Release TypedArray for LETTER_SPACING_ATTRS
        letterSpacingArray.recycle();
    }

    public final void ensureTypeface() {
        if (this.font == null && this.familyName != null) {
            this.font = Typeface.create(this.familyName, this.textStyle);
        }
        // Without a family typeface, fontFamilyIndex picks a generic family: 1 sans serif, 2
        // serif, 3 monospace, anything else default. textStyle is then applied to it.
        if (this.font == null) {
            int i = this.fontFamilyIndex;
            if (i == 1) {
                this.font = Typeface.SANS_SERIF;
            } else if (i != 2) {
                this.font = i != 3 ? Typeface.DEFAULT : Typeface.MONOSPACE;
            } else {
                this.font = Typeface.SERIF;
            }
            this.font = Typeface.create(this.font, this.textStyle);
        }
    }

    /**
     * Synchronous lookup. It tries FontLoader's cache for fontResId and falls back to
     * ensureTypeface, so the result is not left null by a failed load.
     */
    public final Typeface getFont(Context context) {
        // If the font has been loaded, return the cached font
        if (this.fontLoaded) {
            return this.font;
        }
        // Restricted contexts skip resource loading and get only the fallback.
        if (!context.isRestricted()) {
            try {
                this.font = FontLoader.getCachedFont(context, this.fontResId);
                if (this.font != null) {
                    this.font = Typeface.create(this.font, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException unused) {
                // Ignored; the fallback typeface is used below
            } catch (Exception e) {
                // Log warning message for font loading failure
                Log.d("TextAppearance", "Error loading font " + this.familyName, e);
            }
        }

        // Ensure typeface is valid
        ensureTypeface();
        // Set even when loading failed, so the fallback is reused rather than retried.
        this.fontLoaded = true;

        return this.font;
    }

    /**
     * Calls the callback right away with cached set to true when the font is already resolved or
     * there is no font resource. Otherwise it passes the load to FontLoader through a
     * TypefaceLoadCallback.
     */
    public final void fetchFont(Context context, FontResultCallback callback) {
        // Check if the font is already cached
        if (isFontCached(context)) {
            getFont(context);  // This will load the font from cache or create a new one
        } else {
            ensureTypeface();  // Ensure the font is created
        }

        // If there is no font resource, mark as loaded
        if (this.fontResId == 0) {
            this.fontLoaded = true;
        }

        if (this.fontLoaded) {
            // If the font is loaded, notify the callback immediately
            callback.onFontRetrieved(this.font, true);
            return;
        }

        try {
            // Create a new callback to manage the font loading
            TypefaceCallback fontLoadCallback = new TypefaceLoadCallback(this, callback);

            ThreadLocal resultHolder = FontLoader.resultHolder;
            if (context.isRestricted()) {
                // A restricted context reports failure code -4 instead of loading.
                fontLoadCallback.notifyFailure(-4);  // Handle the restricted context case
            } else {
                FontLoader.loadFont(context, this.fontResId, new TypedValue(),
                        0, fontLoadCallback, false, false);
            }
        } catch (Resources.NotFoundException e) {
            // Handle the case when the font resource is not found
            this.fontLoaded = true;
            // Failure code 1 means the resource is missing and -3 means any other error. Both mark
            // the font loaded so it is not fetched again.
            callback.onFontRetrievalFailed(1);
        } catch (Exception e) {
            // Log any other unforeseen errors
            Log.d("TextAppearance", "Error loading font " + this.familyName, e);
            this.fontLoaded = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    /**
     * Probes FontLoader with no callback and the last flag true. Returns false whenever fontResId
     * is 0 or the context is restricted.
     */
    public final boolean isFontCached(Context context) {
        // Attempt to load the cached font
        Typeface cachedFont = null;

        int i = this.fontResId;
        if (i != 0) {  // if this.fontResId is not 0
            ThreadLocal resultHolder = FontLoader.resultHolder;
            if (!context.isRestricted()) {  // only if the context is not restricted
                cachedFont = FontLoader.loadFont(
                        context,
                        this.fontResId,
                        new TypedValue(),
                        0,
                        null,
                        false,
                        true
                );
            }
        }

        // Return whether the cached font exists or not
        return cachedFont != null;
    }

    /**
     * Text colour follows the paint's drawableState and is black when textColor is absent. The
     * shadow colour comes from linkTextColor and is 0 when that is absent.
     */
    public final void updateDrawState(Context context, TextPaint textPaint, FontResultCallback callback) {
        // Update the typeface of the TextPaint
        updateTypefaceOrFetch(context, textPaint, callback);

        // Set the text color based on the drawable state
        int defaultTextColor = Color.BLACK;
        if (this.textColor != null) {
            defaultTextColor = this.textColor.getColorForState(textPaint.drawableState, this.textColor.getDefaultColor());
        }
        textPaint.setColor(defaultTextColor);

        // Handle the shadow color and position
        int shadowColor = 0;
        if (this.linkTextColor != null) {
            shadowColor = this.linkTextColor.getColorForState(textPaint.drawableState, this.linkTextColor.getDefaultColor());
        }

        // Set the shadow properties
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColor);
    }

    /**
     * A cached font is applied at once. Otherwise the fallback is applied first so text can draw
     * now, and PaintUpdatingFontCallback reapplies the fetched font to the same paint later.
     */
    public final void updateTypefaceOrFetch(Context context, TextPaint textPaint, FontResultCallback callback) {
        if (isFontCached(context)) {
            Typeface cachedFont = getFont(context);
            applyToPaint(context, textPaint, cachedFont);
        } else {
            ensureTypeface();
            applyToPaint(context, textPaint, this.font);
            fetchFont(context, new PaintUpdatingFontCallback(this, context, textPaint, callback));
        }
    }

    public final void applyToPaint(Context context, TextPaint textPaint, Typeface font) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();

        // Adapt font based on configuration
        Typeface adjustedFont = FontResultCallback.adjustForConfiguration(config, font);
        // A null result from adjustForConfiguration leaves the given font unchanged.
        if (adjustedFont == null) {
            adjustedFont = font;
        }

        // Set the typeface on the text paint
        textPaint.setTypeface(adjustedFont);

        // Calculate and apply styles
        int styleDifference = this.textStyle & ~adjustedFont.getStyle();
        textPaint.setFakeBoldText((styleDifference & 1) != 0);
        textPaint.setTextSkewX((styleDifference & 2) != 0 ? -0.25f : 0.0f);

        // Set text size
        textPaint.setTextSize(this.textSize);

        // Set letter spacing if available
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
