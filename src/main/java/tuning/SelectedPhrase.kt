/*
 * Phrase intent that carries a single phrase string.
 */
package tuning

data class SelectedPhrase(
    val phrase: String,
) : PhraseIntent
