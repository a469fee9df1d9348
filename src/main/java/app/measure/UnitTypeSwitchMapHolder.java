/*
 * Table from UnitType ordinal to switch case, SI to 1, IMPERIAL to 2, and 0 for any other
 * constant.
 */
package app.measure;

import com.valtator.voicecaliper.internal.UnitType;

public abstract class UnitTypeSwitchMapHolder {
    public static final int[] $SwitchMap$com$valtator$voicecaliper$internal$UnitType;

    static {
        int[] is = new int[UnitType.values().length];
        // A NoSuchFieldError is swallowed so a missing constant just leaves its slot at 0.
        try {
            is[UnitType.SI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[UnitType.IMPERIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$valtator$voicecaliper$internal$UnitType = is;
    }
}
