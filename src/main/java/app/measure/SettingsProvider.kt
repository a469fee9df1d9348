package app.measure

import app.di.AppConstants
import app.voice.GermanVoiceParser
import app.voice.VoiceNumberParser
import app.model.SettingsStore
import com.valtator.voicecaliper.internal.LanguageModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

// kind 0 and 1 return the current language, kind 2 and 3 a parser for it
class SettingsProvider(private val kind: Int, private val store: SettingsStore? = null) : kotlin.jvm.functions.Function0<Any> {
    /** The language stored in the settings, else the default one. */
    private val language: LanguageModel
        get() = LanguageModel.fromIndex(store?.let { runBlocking { it.observeSettings().first()[it.languageKey] } } ?: AppConstants.language.ordinal)

    override fun invoke(): Any {
        return when (kind) {
            // Kinds 0 and 1 behave the same; the language is read on every call, not cached.
            0 -> {
                language
            }
            1 -> {
                language
            }
            // PL and ENG share one parser type, chosen by argument 1 or 0; DE has its own. Any
            // other language throws NoWhenBranchMatchedException at call time.
            2 -> when (val sel: LanguageModel = language) {
                LanguageModel.PL -> VoiceNumberParser(1)
                LanguageModel.ENG -> VoiceNumberParser(0)
                LanguageModel.DE -> GermanVoiceParser()
                else -> throw NoWhenBranchMatchedException()
            }
            else -> {
                when (val sel: LanguageModel = language) {
                    LanguageModel.PL -> VoiceNumberParser(1)
                    LanguageModel.ENG -> VoiceNumberParser(0)
                    LanguageModel.DE -> GermanVoiceParser()
                    else -> throw NoWhenBranchMatchedException()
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
