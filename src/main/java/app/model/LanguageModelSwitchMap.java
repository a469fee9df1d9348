/*
 * Builds an array indexed by LanguageModel ordinal with PL at 1, ENG at 2 and DE at 3; other
 * constants keep 0, and a constant absent at run time is skipped through the caught
 * NoSuchFieldError.
 */
package app.model;

import com.valtator.voicecaliper.internal.LanguageModel;

// Maps LanguageModel constants to the case indices used by switch statements.
public abstract class LanguageModelSwitchMap {
   public static final int[] $SwitchMap$com$valtator$voicecaliper$internal$LanguageModel;

   static {
      int[] map = new int[LanguageModel.values().length];
      try {
         map[LanguageModel.PL.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         map[LanguageModel.ENG.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         map[LanguageModel.DE.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$valtator$voicecaliper$internal$LanguageModel = map;
   }
}
