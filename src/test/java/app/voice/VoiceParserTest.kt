/*
 * Feeds text to VoiceParser the way the speech engine's result reaches it, and checks the events
 * each utterance produces in German, English and Polish. A parser is obtained by writing the
 * language's ordinal into the settings DataStore and calling a SettingsProvider built with 2 and
 * the store. Its species, quality and alias lists are then set directly. Each text is sent on its
 * own, and only the events emitted during that send are kept.
 */
package app.voice

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.measure.SettingsProvider
import app.model.SettingsStore
import com.valtator.voicecaliper.internal.LanguageModel
import com.valtator.voicecaliper.internal.WoodQuality
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceParserTest {
    private val store = SettingsStore(ApplicationProvider.getApplicationContext())

    private fun parserFor(language: LanguageModel): VoiceParser {
        // The language is stored before the provider is called, so the parser it builds uses that
        // language.
        runBlocking { store.getDataStore(store.context).edit { it[store.languageKey] = language.ordinal } }
        return SettingsProvider(2, store)() as VoiceParser
    }

    /** The events for each text, given as the view models pass the engine's result on. */
    private fun VoiceParser.hear(vararg texts: String): List<List<UiEvent>> = runBlocking {
        texts.map { text ->
            val events = mutableListOf<UiEvent>()
            // UNDISPATCHED starts collecting at once, so the collector is already listening when
            // send runs. cancel stops it once send returns.
            val job = launch(start = CoroutineStart.UNDISPATCHED) { this@hear.events.toList(events) }
            // Wraps the text as the "text" field of the engine's JSON result.
            send("\"text\" : \"$text\"")
            job.cancel()
            events.drop(1) // the text itself comes first
        }
    }

    @Test
    fun germanUtterancesGiveNumbersAndCommands() {
        // The 1 in SpeciesEvent matches Eiche's index in speciesNames, just as the 1 for B matches
        // its index in qualityNames below.
        val parser = parserFor(LanguageModel.DE).apply { speciesNames = listOf("Buche", "Eiche") }

        assertEquals(
            listOf(listOf(IntResult(223)), listOf(UiEvents.Confirm), listOf(SpeciesEvent("Eiche", 1)), listOf(UtteranceOutcome.UNRECOGNIZED)),
            parser.hear("zweihundert dreiundzwanzig", "speichern", "eiche", "banane"),
        )
    }

    @Test
    fun englishUtterancesGiveNumbersDecimalsAndCommands() {
        val parser = parserFor(LanguageModel.ENG).apply { qualityNames = listOf("A", "B") }

        // "twenty banana" shows that a number followed by an unknown word gives UNRECOGNIZED
        // rather than 20.
        assertEquals(
            listOf(
                listOf(IntResult(25)), listOf(FloatResult(2.5f)), listOf(UiEvents.Height), listOf(QualityResult(WoodQuality("B", 1))),
                listOf(UtteranceOutcome.UNRECOGNIZED), listOf(UtteranceOutcome.UNRECOGNIZED),
            ),
            parser.hear("twenty five", "two point five", "height", "b", "banana", "twenty banana"),
        )
    }

    @Test
    fun correctionsFromTuningAreHeardAsTheirPhrase() {
        // Aliases map a phrase to what the recognizer may hear instead. The number phrase "12"
        // works the same way as the command "save".
        val english = parserFor(LanguageModel.ENG).apply { aliases = mapOf("save" to listOf("safe"), "12" to listOf("twelfth")) }
        val german = parserFor(LanguageModel.DE).apply { aliases = mapOf("löschen" to listOf("lösch en")) }

        assertEquals(listOf(listOf(UiEvents.Confirm), listOf(IntResult(12))), english.hear("safe", "twelfth"))
        assertEquals(listOf(listOf(UiEvents.Modify)), german.hear("lösch en"))
    }

    @Test
    fun grammarListsTheWordsToHearOrIsFreeForPolish() {
        val english = parserFor(LanguageModel.ENG).apply { speciesNames = listOf("Oak"); aliases = mapOf("save" to listOf("safe")) }
        val polish = parserFor(LanguageModel.PL)

        // buildGrammar returns a JSON array of quoted words. Stripping the brackets and splitting
        // on the separators yields the words, which include commands, species, number words and
        // aliases.
        val words = english.buildGrammar().removeSurrounding("[\"", "\"]").split("\",\"")
        assertTrue(words.containsAll(listOf("save", "Oak", "twenty", "point", "safe")))
        // Polish gives an empty grammar, yet its numbers still parse.
        assertEquals("", polish.buildGrammar())
        assertEquals(listOf(listOf(IntResult(25))), polish.hear("dwadzieścia pięć"))
    }
}
