/*
 * Emits a Tuning event carrying the phrase and the stored language.
 */
package tuning

import app.model.Tuning

internal suspend fun TuningViewModel.emitTuning(phrase: String) {
    val language = loadLanguageModel()
    events.emit(Tuning(phrase, language))
}
