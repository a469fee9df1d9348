/*
 * Tuning is a Destination that carries a phrase and its language model.
 */
package app.model

import com.valtator.voicecaliper.internal.LanguageModel

data class Tuning(val phrase: String, val languageModel: LanguageModel) : Destination
