package common

/** The text of one phrase of the tuning list. */
data class PhraseText(val text: String)
