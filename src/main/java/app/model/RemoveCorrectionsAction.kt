/*
 * Edits a preferences snapshot to drop entries from the stored correction phrases. It decodes the
 * JSON under the corrections key and takes the current language's map. It then deletes the given
 * keys and writes the re-encoded JSON back under the same key. Its signature matches the suspend
 * transform that DataStore's edit takes.
 */
package app.model

import androidx.datastore.preferences.core.MutablePreferences
import app.di.AppConstants
import com.valtator.voicecaliper.internal.CorrectionPhrases
import com.valtator.voicecaliper.internal.LanguageModel

/**
 * Persists the removal of the given correction [removedKeys] from the custom
 * dictionary for the current language. Read and write failures are logged.
 */
internal class RemoveCorrectionsAction(
    private val settings: SettingsStore,
    private val removedKeys: List<String>
) : suspend (MutablePreferences) -> Unit {

    override suspend operator fun invoke(edit: MutablePreferences) {
        // An absent value or a null decode result falls back to an empty CorrectionPhrases. So
        // does a thrown decode error, which is also logged, so the removal then runs against an
        // empty set.
        val corrections = runCatching {
            edit[settings.correctionsKey]?.let {
                settings.correctionsAdapter.fromJson(it)
            } ?: CorrectionPhrases()
        }.getOrElse { throwable ->
            logCorrectionFailure(throwable)
            CorrectionPhrases()
        }
        
        // With no stored language, the ordinal of AppConstants.language is used.
        val currentLanguage = LanguageModel.fromIndex(
            edit[settings.languageKey] as Int? ?: AppConstants.language.ordinal
        )

        val updatedMap = corrections.phrasesFor(currentLanguage).toMutableMap()
        // Keys are lowercased first, so a stored key only matches if it is lowercase; a key that
        // is not present is skipped.
        removedKeys.forEach { key ->
            updatedMap.remove(key.lowercase())
        }

        // Only the current language's map is replaced, and copy keeps the other languages' maps.
        // If encoding throws, the stored entry is left unchanged and the error is logged.
        runCatching {
            edit[settings.correctionsKey] = settings.correctionsAdapter.toJson(
                when (currentLanguage) {
                    // The when is an expression, so it has to name every LanguageModel value.
                    LanguageModel.PL -> corrections.copy(pl = updatedMap)
                    LanguageModel.ENG -> corrections.copy(eng = updatedMap)
                    LanguageModel.DE -> corrections.copy(de = updatedMap)
                }
            )
        }.onFailure { throwable ->
            logCorrectionFailure(throwable)
        }
    }
}
