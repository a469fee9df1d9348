/*
 * Ordinal-indexed int array for LanguageModel, set to 1 for PL, 2 for ENG and 3 for DE, with 0 for
 * other constants. A constant missing at run time is skipped by the NoSuchFieldError catch.
 */
package app.model;

import com.valtator.voicecaliper.internal.LanguageModel;

public abstract class LanguageModelSwitchTable {
    public static final int[] $SwitchMap$com$valtator$voicecaliper$internal$LanguageModel;

    static {
        int[] is = new int[LanguageModel.values().length];
        try {
            is[LanguageModel.PL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[LanguageModel.ENG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[LanguageModel.DE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$valtator$voicecaliper$internal$LanguageModel = is;
    }
}
