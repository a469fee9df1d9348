/*
 * Ordinal-indexed table for UnitType: SI maps to 1, IMPERIAL to 2, other constants to 0. A
 * constant absent at run time raises NoSuchFieldError, which is caught and leaves its slot 0.
 */
package app.model;

import com.valtator.voicecaliper.internal.UnitType;

public abstract class UnitTypeSwitchMap {
    public static final int[] $SwitchMap$com$valtator$voicecaliper$internal$UnitType;

    static {
        int[] is = new int[UnitType.values().length];
        try {
            is[UnitType.SI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[UnitType.IMPERIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$valtator$voicecaliper$internal$UnitType = is;
    }
}
