package com.valtator.voicecaliper.internal

import app.model.LanguageModelOrdinals

/**
 * Language of recognition and spoken feedback; path is the speech model's asset folder.
 */
enum class LanguageModel(val path: String) {
    /**
     * Ordinals are stored and index SetupActivity's languages list, so this order must stay.
     */
    PL("model-pl"),
    ENG("model-en"),
    DE("model-de");

    companion object {
        /** The language stored by its ordinal. */
        fun fromIndex(index: Int): LanguageModel = LanguageModelOrdinals.fromOrdinal(index)
    }
}
