/*
 * Holds fixed app-wide values: quality class labels, the language model, the audio sample rate, an
 * integer maximum, a default flag and the list of tree species names.
 */
package app.di;

import com.valtator.voicecaliper.internal.LanguageModel;

import java.util.List;

public abstract class AppConstants {

    /**
     * Arrays.asList lists are fixed-size: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static final List qualityClasses = java.util.Arrays.asList(new String[]{"A", "B", "C"});

    public static final LanguageModel language = LanguageModel.ENG;

    /**
     * Audio sample rate in hertz.
     */
    public static final float sampleRate = 16000.0F;

    public static final int maxNumber = 400;

    public static final boolean defaultEnabled = true;

    public static final List treeSpecies = java.util.Arrays.asList(new String[]{"Beech", "Birch", "Oak", "Clone",
            "Hornbeam", "Fir", "Larch", "Pine", "Spruce", "Poplar", "Oak Red", "Ash", "Sycamore",
            "Linden", "Alder", "Aspen", "Willow", "Other"});

}
