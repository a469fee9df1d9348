package app.model;

import com.valtator.voicecaliper.internal.LanguageModel;

import java.util.NoSuchElementException;

public final class LanguageModelOrdinals {
    /**
     * Function to return the LanguageModel based on the given ordinal.
     * @param idx The ordinal number of the LanguageModel to find.
     * @return The LanguageModel with the matching ordinal.
     * @throws NoSuchElementException if no matching ordinal is found.
     */
    public static LanguageModel fromOrdinal(int idx) {
        // For any valid ordinal this returns values()[idx]. A negative or too-large idx throws
        // NoSuchElementException rather than an index error.
        for (LanguageModel element : LanguageModel.values()) {
            if (element.ordinal() == idx) {
                return element;
            }
        }
        throw new NoSuchElementException("Array contains no element matching the predicate.");
    }
}
