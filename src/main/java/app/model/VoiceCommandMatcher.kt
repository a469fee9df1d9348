/*
 * Maps a recognised phrase to a UI event. It checks the VoiceCommand constants in declaration
 * order against the raw text for the chosen language.
 */
package app.model

import app.voice.UiEvent
import com.valtator.voicecaliper.internal.LanguageModel
import com.valtator.voicecaliper.internal.VoiceCommand

open class VoiceCommandMatcher {
    /**
     * Equality is exact and case-sensitive, and the first matching constant wins. When nothing
     * matches, the result is null.
     */
    fun findCommand(phrase: String?, languageModel: LanguageModel): UiEvent? = run {
        for (command in VoiceCommand.values()) {
            val isMatch = when (languageModel) {
                LanguageModel.PL -> command.rawPl == phrase
                LanguageModel.ENG -> command.rawEng == phrase
                LanguageModel.DE -> command.rawDe == phrase
            }
            if (isMatch) {
                return@run command.result
            }
        }
        return@run null
    }

}
