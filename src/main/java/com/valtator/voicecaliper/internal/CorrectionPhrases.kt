/*
 * Holds correction phrase maps for English, Polish and German, each defaulting to empty, and picks
 * one map by LanguageModel.
 */
package com.valtator.voicecaliper.internal

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CorrectionPhrases(
    val eng: Map<String, List<String>> = mapOf(),
    val pl: Map<String, List<String>> = mapOf(),
    val de: Map<String, List<String>> = mapOf(),
) {

    /**
     * This when is exhaustive, so a new LanguageModel value will not compile until it gets a
     * branch here.
     */
    fun phrasesFor(model: LanguageModel): Map<String, List<String>> = when (model) {
        LanguageModel.PL -> pl
        LanguageModel.ENG -> eng
        LanguageModel.DE -> de
    }

}
