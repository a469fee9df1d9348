/*
 * Produces ripple color state lists: createRippleColorStateList samples the caller's list at three
 * state sets through getStateColor, which passes each sampled color and a boosted alpha to a_2.d.
 * validateRippleColor replaces null with a transparent list and logs a warning on older API
 * levels, and hasEnabledInteractiveState scans a drawable state array.
 */
package app.colors;

import E.a_2;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

public abstract class ColorStateListUtils {
   // android.R.attr.state_focused
   public static final int[] FOCUSED_STATE = new int[]{16842908};
   public static final int[] ENABLED_PRESSED_STATE;
   public static final int[] PRESSED_STATE;
   public static final int[] SELECTED_PRESSED_STATE;
   public static final int[] SELECTED_STATE;
   public static final String TAG = ColorStateListUtils.class.getSimpleName();

   // Raw values of android.R.attr.state_pressed, state_enabled and state_selected.
   static {
      PRESSED_STATE = new int[]{16842919};
      ENABLED_PRESSED_STATE = new int[]{16842910, 16842919};
      SELECTED_PRESSED_STATE = new int[]{16842913, 16842919};
      SELECTED_STATE = new int[]{16842913};
   }

   public static ColorStateList createRippleColorStateList(ColorStateList rippleColor) {
      // The first entry whose state set matches wins, so StateSet.NOTHING, which matches any
      // state, has to stay last as the fallback.
      int[][] states = new int[3][];
      int[] colors = new int[3];
      states[0] = SELECTED_STATE;
      // The selected entry takes the input's selected-and-pressed color, not its plain selected
      // color.
      colors[0] = getStateColor(rippleColor, SELECTED_PRESSED_STATE);
      states[1] = FOCUSED_STATE;
      colors[1] = getStateColor(rippleColor, FOCUSED_STATE);
      states[2] = StateSet.NOTHING;
      colors[2] = getStateColor(rippleColor, PRESSED_STATE);
      return new ColorStateList(states, colors);
   }

   // Color for the given state with its alpha doubled, capped at 255.
   public static int getStateColor(ColorStateList colors, int[] state) {
      int color;
      if (colors != null) {
         color = colors.getColorForState(state, colors.getDefaultColor());
      } else {
         color = 0;
      }

      // Example: alpha 100 becomes 200, while alpha 200 would be 400 and is capped at 255; a null
      // list gives color 0, whose alpha stays 0.
      return a_2.d(color, Math.min(Color.alpha(color) * 2, 255));
   }

   public static ColorStateList validateRippleColor(ColorStateList rippleColor) {
      if (rippleColor != null) {
         // Warns only on API 27 and below, when the default is fully transparent yet the
         // enabled-pressed color is not; the list comes back unchanged either way.
         if (Build.VERSION.SDK_INT <= 27 && Color.alpha(rippleColor.getDefaultColor()) == 0 && Color.alpha(rippleColor.getColorForState(ENABLED_PRESSED_STATE, 0)) != 0) {
            Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
         }

         return rippleColor;
      } else {
         return ColorStateList.valueOf(0);
      }
   }

   // True when the states contain state_enabled together with focused, pressed or hovered.
   public static boolean hasEnabledInteractiveState(int[] states) {
      boolean result = false;
      boolean enabled = false;
      boolean interactive = false;

      for (int state : states) {
         if (state == 16842910) {
            enabled = true;
         } else if (state == 16842908 || state == 16842919 || state == 16843623) {
            interactive = true;
         }
      }

      // An empty array leaves both flags false and returns false.
      return enabled && interactive ? true : result;
   }
}
