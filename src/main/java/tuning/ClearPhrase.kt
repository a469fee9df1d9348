/*
 * Intent carrying a sample's phrase, built by SampleClickListener to clear it.
 */
package tuning

data class ClearPhrase(
    val phrase: String,
) : TuningIntent
