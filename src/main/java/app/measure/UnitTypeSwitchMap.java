/*
 * Maps each UnitType ordinal to a switch case: SI gives 1, IMPERIAL 2, any other constant 0.
 */
package app.measure;

import com.valtator.voicecaliper.internal.UnitType;

public abstract class UnitTypeSwitchMap {
    public static final int[] $SwitchMap$com$valtator$voicecaliper$internal$UnitType;

    static {
        int[] is = new int[UnitType.values().length];
        // Catching NoSuchFieldError leaves that slot 0 rather than failing class loading when a
        // constant is absent.
        try {
            is[UnitType.SI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[UnitType.IMPERIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$valtator$voicecaliper$internal$UnitType = is;
    }
}
