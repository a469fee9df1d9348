/*
 * Builds an array indexed by AppType ordinal where STANDING maps to 1, LYING to 2 and every other
 * constant keeps 0; a constant missing at run time just leaves its slot at 0.
 */
package app.model;

import com.valtator.voicecaliper.internal.AppType;

// Maps AppType constants to the case indices used by switch statements.
public abstract class AppTypeSwitchMap {
   public static final int[] $SwitchMap$com$valtator$voicecaliper$internal$AppType;

   static {
      int[] map = new int[AppType.values().length];
      try {
         map[AppType.STANDING.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         map[AppType.LYING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$valtator$voicecaliper$internal$AppType = map;
   }
}
