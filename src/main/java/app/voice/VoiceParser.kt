package app.voice

import com.valtator.voicecaliper.internal.WoodQuality
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Base of the speech parsers: one recognised text in, UiEvents out on [events]. The species and
 * quality names and the user's corrections are matched and also make the recognizer's grammar.
 */
abstract class VoiceParser {
    /**
     * No replay and no buffer, so emit suspends until every current collector has taken the event.
     * An event sent while nothing collects is lost.
     */
    protected val sink = MutableSharedFlow<UiEvent>()
    val events: SharedFlow<UiEvent> get() = sink

    /** The user's corrections of the current language: phrase to the texts heard for it. */
    var aliases: Map<String, List<String>> = emptyMap()

    /** Species names, in the order of the species list. */
    var speciesNames: List<String> = emptyList()

    /** Quality-class names, in the order of the quality list. */
    var qualityNames: List<String> = emptyList()

    /**
     * Whole-text, case-insensitive match. If a name is listed twice, the first one wins. No match
     * gives null.
     */
    fun matchSpecies(text: String): UiEvent? =
        speciesNames.indexOfFirst { it.equals(text, true) }.takeIf { it >= 0 }?.let { SpeciesEvent(speciesNames[it], it) }

    /**
     * Same matching rule as species; the index is the position in qualityNames.
     */
    fun matchQuality(text: String): WoodQuality? =
        qualityNames.indexOfFirst { it.equals(text, true) }.takeIf { it >= 0 }?.let { WoodQuality(qualityNames[it], it) }

    /** The grammar as a JSON array of words; blank means free recognition. */
    open fun buildGrammar(): String = ""

    /**
     * Called by send with everything after the last colon, trimmed. Example: `"text" : "oak"`
     * arrives as `"oak"`, quotes included. A result with no colon arrives whole.
     */
    abstract suspend fun parseCommand(input: String)

    /** Takes a result of the engine without its braces (`"text" : "…"`) and parses the words. */
    suspend fun send(result: String) = parseCommand(result.substringAfterLast(':').trim())
}
