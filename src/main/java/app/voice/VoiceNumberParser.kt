/*
 * Turns a speech recognizer's result into typed events on sink. For each utterance it emits a
 * TextUtterance, then at most one command, integer, float, species or quality outcome.
 * parseCommand strips the result down to its text and branches on lang: English goes through
 * resolveWords and parseNumber, while Polish is handled inline. Both languages try the aliases map
 * first, then fall back to splitting the input into words. Number words are mapped by
 * englishWordToNumber or polishWordToNumber, with normalizeHundreds first joining English "<n>
 * hundred" pairs into one word. One to three words are then combined by the same place-value
 * checks in every path.
 */
package app.voice

import com.valtator.voicecaliper.internal.LanguageModel
import com.valtator.voicecaliper.internal.VoiceCommand
import logging.DebugLog
import java.util.Locale

// lang 0 parses English utterances, any other value Polish ones
class VoiceNumberParser(val lang: Int) : VoiceParser() {

	/**
	 * For English, builds a JSON-style array such as ["a","b"] of every phrase the recognizer may
	 * return: command words, speciesNames, qualityNames, number words and all alias phrases, with
	 * duplicates removed; other languages use the inherited grammar.
	 */
	override fun buildGrammar(): String {
		if (lang != 0) return super.buildGrammar()
		val commands = VoiceCommand.values().map { it.rawEng }
		// "point" is listed so decimals can be spoken, and "hundred" stays a separate word here,
		// which normalizeHundreds later joins to its multiplier.
		val numbers = listOf(
			"hundred", "ninety", "eighty", "seventy", "sixty", "fifty",
			"forty", "thirty", "twenty", "nineteen", "eighteen", "seventeen", "sixteen", "fifteen",
			"fourteen", "thirteen", "twelve", "eleven", "ten", "nine", "eight", "seven", "six", "five",
			"four", "three", "two", "one", "zero", "point"
		)
		val grammar = (commands + speciesNames + qualityNames + numbers + aliases.values.flatten())
			.distinct()
			.joinToString("\",\"", "[\"", "\"]")
		DebugLog.instance.log("grammar: $grammar")
		return grammar
	}

	// Master parser: decides how to interpret the command
	override suspend fun parseCommand(input: String) {
		// Blank input emits nothing, not even a TextUtterance.
		if (input.isBlank()) return
		if (lang == 0) {
			// The input is a JSON-like result or its text alone; only the text after the last
			// colon is kept, with braces, quotes and surrounding spaces removed.
			val text = input
				.trim('{', '}')
				.split(":")
				.last()
				.replace("\"", "")
				.trim()
			DebugLog.instance.log("text: $text")
			// The cleaned text is emitted before any interpretation, so every non-blank English
			// input yields a TextUtterance even when nothing else follows.
			sink.emit(TextUtterance(text))
			if (text.contains("point")) {
				// Decimal captured as "x point y" → convert
				val values = text.split("point")
				// Exactly one "point" is required; "one point two point three" splits into three
				// parts and is unrecognized.
				if (values.size != 2) {
					sink.emit(UtteranceOutcome.UNRECOGNIZED)
					return
				}
				DebugLog.instance.log("decimal parts: ${values[0]} ${values[1]}")
				val integerPart = parseNumber(values[0].trim())
				val fractionalPart = parseNumber(values[1].trim())
				DebugLog.instance.log("decimal numbers: $integerPart $fractionalPart")
				if (integerPart != null && fractionalPart != null) {
					// The two integers are joined as decimal text, e.g. "twelve point twenty five"
					// gives 12 and 25, hence "12.25" and 12.25f; if conversion fails, nothing
					// further is emitted.
					val value = runCatching { "$integerPart.$fractionalPart".toFloat() }.getOrNull() ?: return
					sink.emit(FloatResult(value))
				} else {
					sink.emit(UtteranceOutcome.UNRECOGNIZED)
				}
			} else {
				// The raw input is passed along as well, because the word split in resolveWords
				// works on it rather than on the cleaned text.
				resolveWords(text, input)
			}
			return
		}

		// Same cleanup as English, plus rewriting "dzisiąt" to "dziesiąt"; the rewritten text is
		// what alias matching compares.
		val text = input
			.trim('{', '}')
			.split(":")
			.last()
			.replace("\"", "")
			.replace("dzisiąt", "dziesiąt")
			.trim()
		DebugLog.instance.log("text: $text")
		sink.emit(TextUtterance(text))
		// Aliases are tried first and stop parsing on the first match; an alias key is tried as a
		// command, then an integer, then a species or quality.
		for ((key, values) in aliases) {
			if (values.contains(text)) {
				DebugLog.instance.log("alias: $key")
				val command = VoiceCommand.findCommand(key.lowercase(Locale.ROOT), LanguageModel.PL)
				if (command != null) {
					sink.emit(command)
				} else {
					val number = runCatching { key.toInt() }.getOrNull()
					if (number != null) {
						sink.emit(IntResult(number))
					} else {
						matchSpecies(key)?.let { sink.emit(it) }
							?: matchQuality(key)?.let { sink.emit(QualityResult(it)) }
							?: sink.emit(UtteranceOutcome.UNRECOGNIZED)
					}
				}
				return
			}
		}

		DebugLog.instance.log("no alias for: $text")
		// Words come from the raw input split on spaces and deduplicated, so a repeated word
		// counts once: "dwa dwa" becomes ["dwa"] and yields 2.
		val raw = input.split(" ").distinct().map { it.replace('"', ' ').trim() }
		DebugLog.instance.log("words: $raw")
		// Only one to three words are handled; four or more match no branch and emit nothing after
		// the TextUtterance.
		when (raw.size) {
			1 -> {
				var single = raw[0]
				// "gra" and "bóg" are rewritten to "grab" and "buk" before lookup, so these
				// recognized forms resolve as those words.
				if (single == "gra") {
					single = "grab"
				} else if (single == "bóg") {
					single = "buk"
				}
				val command = VoiceCommand.findCommand(single.lowercase(Locale.ROOT), LanguageModel.PL)
				if (command != null) {
					sink.emit(command)
				} else {
					val number = polishWordToNumber(single)
					if (number != null) {
						sink.emit(IntResult(number))
					} else {
						matchSpecies(single)?.let { sink.emit(it) }
							?: matchQuality(single)?.let { sink.emit(QualityResult(it)) }
							?: sink.emit(UtteranceOutcome.UNRECOGNIZED)
					}
				}
			}
			2 -> {
				val numbers = raw.map { polishWordToNumber(it) }
				// The -1 defaults never decide the result, because the null check below runs first
				// and short-circuits.
				val first = numbers[0] ?: -1
				val second = numbers[1] ?: -1
				// A pair is summed only when it reads as tens+units (20..90 then 1..9) or
				// hundreds+rest (100..900 then 10..99), e.g. "twenty five" → 25, "three hundred
				// forty" → 340; a pair with an unknown word is no number.
				val combined = numbers.takeUnless { null in it || if (second < 10) first < 20 else second >= 100 || first < 100 }
				if (combined != null) {
					sink.emit(IntResult(combined.filterNotNull().sum()))
				} else {
					val species = matchSpecies("${raw[0]} ${raw[1]}")
					if (species != null) {
						sink.emit(species)
					} else {
						matchQuality("${raw[0]} ${raw[1]}")?.let { sink.emit(QualityResult(it)) }
							?: sink.emit(UtteranceOutcome.UNRECOGNIZED)
					}
				}
			}
			3 -> {
				val numbers = raw.map { polishWordToNumber(it) }
				var valid = true
				// Checked from the lowest place value: units, tens, hundreds
				numbers.reversed().forEachIndexed { index, value ->
					if (value == null ||
						index == 0 && value > 19 ||
						index == 1 && (value < 20 || value > 90) ||
						index == 2 && (value < 100 || value > 900)
					) {
						valid = false
					}
				}
				// Three words must be hundreds, tens and units in that order, e.g. "trzysta
				// czterdzieści dwa" gives 300, 40, 2 and sums to 342; the last word may be any
				// value up to 19.
				numbers.takeIf { valid }
					?.let { sink.emit(IntResult(it.filterNotNull().sum())) }
					?: sink.emit(UtteranceOutcome.UNRECOGNIZED)
			}
		}
	}

	// Recognized phrase → alias, command, number, species or wood quality
	suspend fun resolveWords(spokenText: String, rawInput: String) {
		// Alias matching compares the whole cleaned phrase and looks commands up with
		// LanguageModel.ENG; the first matching alias ends the call.
		for ((key, values) in aliases) {
			if (values.contains(spokenText)) {
				val command = VoiceCommand.findCommand(key.lowercase(Locale.ROOT), LanguageModel.ENG)
				if (command != null) {
					sink.emit(command)
				} else {
					val number = runCatching { key.toInt() }.getOrNull()
					if (number != null) {
						sink.emit(IntResult(number))
					} else {
						matchSpecies(key)?.let { sink.emit(it) }
							?: matchQuality(key)?.let { sink.emit(QualityResult(it)) }
							?: sink.emit(UtteranceOutcome.UNRECOGNIZED)
					}
				}
				return
			}
		}

		// normalizeHundreds runs before splitting, so "three hundred forty" becomes two words, 300
		// and 40, which the two-word rule sums to 340.
		val raw = normalizeHundreds(rawInput).split(" ").distinct().map {
			it.replace('"', ' ').trim()
		}
		DebugLog.instance.log("words: $raw")
		when (raw.size) {
			1 -> {
				val single = raw[0]
				val command = VoiceCommand.findCommand(single.lowercase(Locale.ROOT), LanguageModel.ENG)
				if (command != null) {
					sink.emit(command)
				} else {
					val number = englishWordToNumber(single)
					if (number != null) {
						sink.emit(IntResult(number))
					} else {
						matchSpecies(single)?.let { sink.emit(it) }
							?: matchQuality(single)?.let { sink.emit(QualityResult(it)) }
							?: sink.emit(UtteranceOutcome.UNRECOGNIZED)
					}
				}
			}
			2 -> {
				val numbers = raw.map { englishWordToNumber(it) }
				val first = numbers[0] ?: -1
				val second = numbers[1] ?: -1
				// Same acceptance rule as the Polish path: "twenty five" gives 25, "one hundred
				// five" gives 100 and 5 and so 105, and "ten five" is rejected.
				val combined = numbers.takeUnless { null in it || if (second < 10) first < 20 else second >= 100 || first < 100 }
				if (combined != null) {
					sink.emit(IntResult(combined.filterNotNull().sum()))
				} else {
					val species = matchSpecies("${raw[0]} ${raw[1]}")
					if (species != null) {
						sink.emit(species)
					} else {
						matchQuality("${raw[0]} ${raw[1]}")?.let { sink.emit(QualityResult(it)) }
							?: sink.emit(UtteranceOutcome.UNRECOGNIZED)
					}
				}
			}
			3 -> {
				val numbers = raw.map { englishWordToNumber(it) }
				var valid = true
				// Checked from the lowest place value: units, tens, hundreds
				numbers.reversed().forEachIndexed { index, value ->
					if (value == null ||
						index == 0 && value > 19 ||
						index == 1 && (value < 20 || value > 90) ||
						index == 2 && (value < 100 || value > 900)
					) {
						valid = false
					}
				}
				numbers.takeIf { valid }
					?.let { sink.emit(IntResult(it.filterNotNull().sum())) }
					?: sink.emit(UtteranceOutcome.UNRECOGNIZED)
			}
		}
	}

	// Utility: convert spoken words → number
	fun parseNumber(segment: String): Int? {
		// Returns null for anything not read as a number, which parseCommand turns into
		// UNRECOGNIZED; an empty segment, as in "point five", splits to [""] and gives null.
		DebugLog.instance.log("parse number: $segment")
		// Only aliases whose key is an integer count here; command or species aliases fall through
		// to word parsing.
		for ((key, values) in aliases) {
			if (values.contains(segment)) {
				val number = runCatching { key.toInt() }.getOrNull()
				if (number != null) return number
			}
		}
		// Unlike the other paths, words are not deduplicated here, so "two two" stays two words
		// and is rejected because 2 is below 20.
		val parts = normalizeHundreds(segment).split(" ").map { it.replace('"', ' ').trim() }
		DebugLog.instance.log("words: $parts")
		return when (parts.size) {
			1 -> englishWordToNumber(parts[0])
			2 -> {
				val numbers = parts.map { englishWordToNumber(it) }
				val first = numbers[0] ?: -1
				val second = numbers[1] ?: -1
				numbers.takeUnless { null in it || if (second < 10) first < 20 else second >= 100 || first < 100 }
					?.filterNotNull()
					?.sum()
			}
			3 -> {
				val numbers = parts.map { englishWordToNumber(it) }
				var valid = true
				// Checked from the lowest place value: units, tens, hundreds
				numbers.reversed().forEachIndexed { index, value ->
					if (value == null ||
						index == 0 && value > 19 ||
						index == 1 && (value < 20 || value > 90) ||
						index == 2 && (value < 100 || value > 900)
					) {
						valid = false
					}
				}
				numbers.takeIf { valid }?.filterNotNull()?.sum()
			}
			else -> null
		}
	}

	// Joins "<n> hundred" into the single words known to englishWordToNumber
	fun normalizeHundreds(s: String): String =
	listOf(
		"one hundred" to "onehundred",
		"two hundred" to "twohundred",
		"three hundred" to "threehundred",
		"four hundred" to "fourhundred",
		"five hundred" to "fivehundred",
		"six hundred" to "sixhundred",
		"seven hundred" to "sevenhundred",
		"eight hundred" to "eighthundred",
		"nine hundred" to "ninehundred"
	).fold(s) { acc, (word, joined) ->
		acc.replace(word, joined)
	}

	/**
	 * Knows 0..19, the tens 20..90 and the joined hundreds 100..900 only; a bare "hundred" or any
	 * other word returns null, and case is ignored through Locale.ROOT lowercasing.
	 */
	fun englishWordToNumber(word: String): Int? =
		when (word.lowercase(Locale.ROOT)) {
			"threehundred" -> 300
			"sixhundred" -> 600
			"ninehundred" -> 900
			"fourhundred" -> 400
			"seventeen" -> 17
			"eighty" -> 80
			"eleven" -> 11
			"ninety" -> 90
			"thirty" -> 30
			"twelve" -> 12
			"twenty" -> 20
			"fifteen" -> 15
			"onehundred" -> 100
			"twohundred" -> 200
			"eighthundred" -> 800
			"one" -> 1
			"six" -> 6
			"ten" -> 10
			"two" -> 2
			"five" -> 5
			"four" -> 4
			"nine" -> 9
			"zero" -> 0
			"eight" -> 8
			"fifty" -> 50
			"forty" -> 40
			"seven" -> 7
			"sixty" -> 60
			"three" -> 3
			"nineteen" -> 19
			"fourteen" -> 14
			"fivehundred" -> 500
			"sevenhundred" -> 700
			"thirteen" -> 13
			"eighteen" -> 18
			"seventy" -> 70
			"sixteen" -> 16
			else -> null
		}

	/**
	 * Polish counterpart with the same ranges, 0..19, the tens and the hundreds, each as one word
	 * and compared after lowercasing; anything else returns null.
	 */
	fun polishWordToNumber(word: String): Int? =
		when (word.lowercase(Locale.ROOT)) {
			"siedemdziesiąt" -> 70
			"sześćdziesiąt" -> 60
			"trzydzieści" -> 30
			"dziesięć" -> 10
			"dziewięć" -> 9
			"czterysta" -> 400
			"osiemset" -> 800
			"sześćset" -> 600
			"cztery" -> 4
			"dziewięćset" -> 900
			"trzysta" -> 300
			"siedemset" -> 700
			"siedem" -> 7
			"jedenaście" -> 11
			"czterdzieści" -> 40
			"dwieście" -> 200
			"szesnaście" -> 16
			"pięćset" -> 500
			"dziewiętnaście" -> 19
			"osiemdziesiąt" -> 80
			"trzynaście" -> 13
			"dwa" -> 2
			"sto" -> 100
			"pięć" -> 5
			"trzy" -> 3
			"zero" -> 0
			"dwanaście" -> 12
			"jeden" -> 1
			"osiem" -> 8
			"sześć" -> 6
			"siedemnaście" -> 17
			"dziewięćdziesiąt" -> 90
			"osiemnaście" -> 18
			"dwadzieścia" -> 20
			"pięćdziesiąt" -> 50
			"piętnaście" -> 15
			"czternaście" -> 14
			else -> null
		}
}
