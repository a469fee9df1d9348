package app.measure

import app.di.AppConstants
import app.errors.UnsupportedLanguageException
import app.voice.GermanVoiceParser
import app.voice.VoiceNumberParser
import com.valtator.voicecaliper.internal.LanguageModel

// kind 0 and 1 return the current language, kind 2 and 3 a parser for it
class SettingsProvider private constructor(private val kind: Int) : kotlin.jvm.functions.Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            // Kinds 0 and 1 behave the same; the language is read on every call, not cached.
            0 -> {
                AppConstants.language
            }
            1 -> {
                AppConstants.language
            }
            // PL and ENG share one parser type, chosen by argument 1 or 0; DE has its own. Any
            // other language throws UnsupportedLanguageException at call time.
            2 -> when (val sel: LanguageModel = AppConstants.language) {
                LanguageModel.PL -> VoiceNumberParser(1)
                LanguageModel.ENG -> VoiceNumberParser(0)
                LanguageModel.DE -> GermanVoiceParser()
                else -> throw UnsupportedLanguageException()
            }
            else -> {
                when (val sel: LanguageModel = AppConstants.language) {
                    LanguageModel.PL -> VoiceNumberParser(1)
                    LanguageModel.ENG -> VoiceNumberParser(0)
                    LanguageModel.DE -> GermanVoiceParser()
                    else -> throw UnsupportedLanguageException()
                }
            }
        }
    }

    /**
     * Shared singletons; each call yields a fresh parser, so a language change applies to the next
     * invoke.
     */
    companion object {
        val settingsGetter = SettingsProvider(0)
        val settingsGetterAlt = SettingsProvider(1)
        val editorFactory = SettingsProvider(2)
        val editorFactoryAlt = SettingsProvider(3)
    }
}
