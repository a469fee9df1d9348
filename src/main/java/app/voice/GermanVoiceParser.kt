/*
 * Turns German speech-recognizer results into typed outcomes on the sink, and supplies the word
 * list the recognizer works from. buildGrammar gathers command words, species and quality names,
 * number words and every alias phrase into one quoted list. parseCommand extracts the text, strips
 * its whitespace and emits it as a TextUtterance. It then tries a whole-utterance alias, a
 * command, a species, a quality and finally a sum of number words, emitting UNRECOGNIZED when none
 * fits.
 */
package app.voice

import com.valtator.voicecaliper.internal.LanguageModel
import com.valtator.voicecaliper.internal.VoiceCommand
import logging.DebugLog
import java.util.regex.Pattern

class GermanVoiceParser : VoiceParser() {
    private val numberWords = hashMapOf(
        100 to "hundert", 90 to "neunzig", 80 to "achtzig", 70 to "siebzig", 60 to "sechzig",
        50 to "fünfzig", 40 to "vierzig", 30 to "dreißig", 20 to "zwanzig", 19 to "neunzehn",
        18 to "achtzehn", 17 to "siebzehn", 16 to "sechzehn", 15 to "fünfzehn", 14 to "vierzehn",
        13 to "dreizehn", 12 to "zwölf", 11 to "elf", 10 to "zehn", 9 to "neun", 8 to "acht",
        7 to "sieben", 6 to "sechs", 5 to "fünf", 4 to "vier", 3 to "drei", 2 to "zwei",
        1 to "ein", 0 to "null"
    )

    /**
     * "und" and "eins" are listed so that a compound spoken as separate tokens, such as "ein und
     * zwanzig", can still be recognized. parseCommand rejoins it once whitespace is removed.
     */
    override fun buildGrammar(): String {
        val commandNames = VoiceCommand.values().map { it.rawDe }
        val numeric = listOf(
            "und", "hundert", "neunzig", "achtzig", "siebzig", "sechzig", "fünfzig",
            "vierzig", "dreißig", "zwanzig", "neunzehn", "achtzehn", "siebzehn",
            "sechzehn", "fünfzehn", "vierzehn", "dreizehn", "zwölf", "elf", "zehn",
            "neun", "acht", "sieben", "sechs", "fünf", "vier", "drei", "zwei",
            "ein", "eins", "null"
        )

        val allVocabularies = commandNames + speciesNames + qualityNames + numeric + aliases.values.flatten()
        return allVocabularies.distinct().joinToString("\",\"", prefix = "[\"", postfix = "\"]")
            .also {
                DebugLog.forward { "grammar: $it" }
            }
    }

    /**
     * Blank input emits nothing. Otherwise the text is whatever follows the last colon, with
     * quotes removed, so the sample below yields "so viel ist hundert milimeter lang". Every
     * nonblank input emits the TextUtterance and then exactly one interpretation.
     */
    suspend override fun parseCommand(jsonString: String) {
        if (jsonString.isBlank()) {
            return // No text to parse
        }
        //parse this '{"text" : "so viel ist hundert milimeter lang"}'
        val text = jsonString.trim('{', '}').split(":").last().replace("\"","").trim()

        // All later matching, including aliases and number words, works on this joined form. For
        // example, "hundert fünf" becomes "hundertfünf".
        val p = Pattern.compile("\\s")
        val m = p.matcher(text)
        val replace = m.replaceAll("")
        DebugLog.forward { "RawResult: $replace" }

        // Emit raw text utterance
        sink.emit(TextUtterance(replace))

        // Aliases come first and need the whole joined utterance to equal one alias phrase with
        // its whitespace removed. This comparison is case-sensitive, unlike the lowercased command
        // lookup. The first matching entry in map iteration order wins.
        aliases.entries.forEach{
            if (replace in it.value.map { v -> v.filterNot(Char::isWhitespace) }) {
                DebugLog.forward { "Command phrase matched" }
                // The key is tried as a command, then as an integer, then through matchSpecies, then
                // as a quality, else UNRECOGNIZED.
                val matchingCommand = VoiceCommand.findCommand(it.key.lowercase(), LanguageModel.DE)
                if (matchingCommand != null) {
                    sink.emit(matchingCommand)
                } else {
                    val ival = it.key.toIntOrNull()
                    if (ival == null) {
                        val species = matchSpecies(it.key)
                        if (species != null) {
                            sink.emit(species)

                        } else {
                            val quality = matchQuality(it.key)
                            if (quality != null) {
                                sink.emit(QualityResult(quality))
                            } else {
                                sink.emit(UtteranceOutcome.UNRECOGNIZED)
                            }
                        }
                    } else {
                        sink.emit(IntResult(ival))
                    }
                }
                return
            }
        }

        //findingCommand
        VoiceCommand.findCommand(replace.lowercase(), LanguageModel.DE)?.let {
            // Without an alias, the full joined text goes through the same order as alias keys:
            // command, then species, then quality. Each hit returns at once.
            sink.emit(it)
            return
        }
        //finding species
        matchSpecies(replace)?.let {
            sink.emit(it)
            return
        }
        //finding wood quality
        matchQuality(replace)?.let {
            sink.emit(QualityResult(it))
            return
        }
        //combine Junks Of String to numbers
        var remaining = replace.lowercase()
        // sum starts at 0 for nonblank text and turns null only for blank text or an unknown
        // prefix, so the sum!! below cannot fail.
        var sum = if (remaining.isBlank()) null else 0
        while (!remaining.isBlank()) {
            // Longer words come before the shorter stems they start with. "neunzehn" is taken as
            // 19 before "neun" can match, and "einund", "einhundert" and "eins" are tried before
            // "ein". If "ein" came first, "einundzwanzig" would split into 1 plus an unmatched
            // "undzwanzig".
            val (value, phrase) = when {
                remaining.startsWith("neunhundert") -> 900 to "neunhundert"
                remaining.startsWith("achthundert") -> 800 to "achthundert"
                remaining.startsWith("siebenhundert") -> 700 to "siebenhundert"
                remaining.startsWith("sechshundert") -> 600 to "sechshundert"
                remaining.startsWith("fünfhundert") -> 500 to "fünfhundert"
                remaining.startsWith("vierhundert") -> 400 to "vierhundert"
                remaining.startsWith("dreihundert") -> 300 to "dreihundert"
                remaining.startsWith("zweihundert") -> 200 to "zweihundert"
                remaining.startsWith("einhundert") -> 100 to "einhundert"
                remaining.startsWith("einshundert") -> 100 to "einshundert"
                remaining.startsWith("hundert") -> 100 to "hundert"

                remaining.startsWith("neunzig") -> 90 to "neunzig"
                remaining.startsWith("achtzig") -> 80 to "achtzig"
                remaining.startsWith("siebzig") -> 70 to "siebzig"
                remaining.startsWith("sechzig") -> 60 to "sechzig"
                remaining.startsWith("fünfzig") -> 50 to "fünfzig"
                remaining.startsWith("vierzig") -> 40 to "vierzig"
                remaining.startsWith("dreißig") -> 30 to "dreißig"

                // A units word is consumed together with its "und". "fünfundzwanzig" adds 5 and
                // then "zwanzig" adds 20, giving 25, and "hundertfünfundzwanzig" totals 100 + 5 +
                // 20 = 125.
                remaining.startsWith("neunund") -> 9 to "neunund"
                remaining.startsWith("achtund") -> 8 to "achtund"
                remaining.startsWith("siebenund") -> 7 to "siebenund"
                remaining.startsWith("sechsund") -> 6 to "sechsund"
                remaining.startsWith("fünfund") -> 5 to "fünfund"
                remaining.startsWith("vierund") -> 4 to "vierund"
                remaining.startsWith("dreiund") -> 3 to "dreiund"
                remaining.startsWith("zweiund") -> 2 to "zweiund"
                remaining.startsWith("einund") -> 1 to "einund"

                remaining.startsWith("zwanzig") -> 20 to "zwanzig"
                remaining.startsWith("neunzehn") -> 19 to "neunzehn"
                remaining.startsWith("achtzehn") -> 18 to "achtzehn"
                remaining.startsWith("siebzehn") -> 17 to "siebzehn"
                remaining.startsWith("sechzehn") -> 16 to "sechzehn"
                remaining.startsWith("fünfzehn") -> 15 to "fünfzehn"
                remaining.startsWith("vierzehn") -> 14 to "vierzehn"
                remaining.startsWith("dreizehn") -> 13 to "dreizehn"
                remaining.startsWith("zwölf") -> 12 to "zwölf"
                remaining.startsWith("elf") -> 11 to "elf"
                remaining.startsWith("zehn") -> 10 to "zehn"
                remaining.startsWith("neun") -> 9 to "neun"
                remaining.startsWith("acht") -> 8 to "acht"
                remaining.startsWith("sieben") -> 7 to "sieben"
                remaining.startsWith("sechs") -> 6 to "sechs"
                remaining.startsWith("fünf") -> 5 to "fünf"
                remaining.startsWith("vier") -> 4 to "vier"
                remaining.startsWith("drei") -> 3 to "drei"
                remaining.startsWith("zwei") -> 2 to "zwei"
                remaining.startsWith("eins") -> 1 to "eins"
                remaining.startsWith("ein") -> 1 to "ein"
                remaining.startsWith("null") -> 0 to "null"
                else -> null to null
            }
            println("value: $value phrase: $phrase")
            // Text that is not wholly number words discards the partial sum and ends as
            // UNRECOGNIZED. For "hundertmillimeter", 100 is counted, and then "millimeter" matches
            // nothing.
            if (phrase == null || value == null) {
                sum = null
                break
            }
            sum = sum!! + value
            // replace removes every occurrence of the phrase, not only the leading one. In
            // "zweihundertzwei" it removes "zweihundert" and leaves "zwei", giving 202.
            remaining = remaining.replace(phrase, "").trim()
            println("valueNew: $value text: $remaining")

        }

        if (sum != null) {
            sink.emit(IntResult(sum))
            return
        }
        sink.emit(UtteranceOutcome.UNRECOGNIZED)
    }

}
