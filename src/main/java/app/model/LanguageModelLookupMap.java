/*
 * Maps each LanguageModel ordinal to a small case number: PL 1, ENG 2, DE 3, anything else 0. Each
 * store catches NoSuchFieldError, so a missing constant just keeps slot 0.
 */
package app.model;

import com.valtator.voicecaliper.internal.LanguageModel;

public abstract class LanguageModelLookupMap {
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
