/*
 * Holds the paints, path and gradient tables used to draw a shadow. Its three colors come from
 * black at alpha 68, 20 and 0.
 */
package graphics.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import colors.ColorMath;

public final class ShadowPainter {

    public static final float[] SHADOW_STOPS = {0f, .5f, 1f};
    public static final int[] SHADOW_COLORS = new int[3];
    public static final int[] PENUMBRA_COLORS = new int[4];
    /**
     * Each stop array pairs with the color array of the same length. The two leading 0 stops give
     * the penumbra gradient a hard edge at its start.
     */
    public static final float[] PENUMBRA_STOPS = {0f, 0f, .5f, 1f};

    public final Path path = new Path();
    public final Paint edgePaint;
    public final Paint shadowPaint;
    public final Paint cornerPaint;
    public final Paint cornerEdgePaint;
    public int startAlpha = ColorMath.withAlpha(Color.BLACK, 68);
    public int midAlpha = ColorMath.withAlpha(Color.BLACK, 20);
    public int endAlpha = ColorMath.withAlpha(Color.BLACK, 0);

    public ShadowPainter() {
        edgePaint = new Paint();
        shadowPaint = new Paint();
        shadowPaint.setColor(startAlpha);
        // Color 0 is fully transparent, so the edge paint draws nothing until its color is
        // changed.
        edgePaint.setColor(0);
        cornerPaint = new Paint(Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        // Copies the dither flag and fill style of cornerPaint. Later changes to either paint do
        // not affect the other.
        cornerEdgePaint = new Paint(cornerPaint);
    }
}
