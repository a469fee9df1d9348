/*
 * String helpers used by export: outside English, decimals switch to comma separators, and in
 * Polish mode diacritic letters map to plain ASCII.
 */
package mellavex

import app.di.AppConstants
import com.valtator.voicecaliper.internal.LanguageModel

private val replacements: Array<Pair<String, String>> = arrayOf(
  Pair("Ą", "A"),
  Pair("ą", "a"),
  Pair("Ć", "C"),
  Pair("ć", "c"),
  Pair("Ę", "E"),
  Pair("ę", "e"),
  Pair("Ó", "O"),
  Pair("ó", "o"),
  Pair("Ł", "L"),
  Pair("ł", "l"),
  Pair("Ń", "N"),
  Pair("ń", "n"),
  Pair("Ś", "S"),
  Pair("ś", "s"),
  Pair("Ź", "Z"),
  Pair("Ż", "Z"),
  Pair("ź", "z"),
  Pair("ż", "z"))

fun String.localizeDecimal(): String =
  when (AppConstants.language) {
    // Any other language turns "2.5" into "2,5", replacing every dot.
    LanguageModel.ENG -> this
    else -> replace('.', ',')
  }

fun String.stripDiacritics(): String {
  if (AppConstants.language != LanguageModel.PL) return this
  // Each pair is applied in turn, so "Łódź" becomes "Lodz".
  val converted = replacements.fold(this) { text, replacement ->
    if (text.contains(replacement.first)) text.replace(replacement.first, replacement.second)
    else text
  }
  return converted
}
