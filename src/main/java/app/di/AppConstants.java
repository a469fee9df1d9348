package app.di;

import com.valtator.voicecaliper.internal.LanguageModel;

import java.util.List;

public abstract class AppConstants {

    public static final List labels = java.util.Arrays.asList(new String[]{"A", "B", "C"});

    public static final LanguageModel language = LanguageModel.ENG;

    /**
     * Audio sample rate in hertz; at 16000 samples per second, 400 samples span 25 milliseconds.
     */
    public static final float sampleRate = 16000.0F;

    public static final int bufferSize = 400;

    public static final boolean defaultEnabled = true;

    /**
     * Display order of the selectable tree species; "Other" stays last.
     */
    public static final List treeSpecies = java.util.Arrays.asList(new String[]{"Beech", "Birch", "Oak", "Clone",
            "Hornbeam", "Fir", "Larch", "Pine", "Spruce", "Poplar", "Oak Red", "Ash", "Sycamore",
            "Linden", "Alder", "Aspen", "Willow", "Other"});

}
