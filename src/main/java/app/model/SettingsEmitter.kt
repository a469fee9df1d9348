/*
 * Maps each preferences snapshot to one typed setting and emits it to the downstream collector.
 * The kind value fixed at construction selects the same branch on every emission. Each branch
 * reads only the keys it needs and substitutes a default when a key is absent. Correction decoding
 * errors are logged rather than thrown, so that branch keeps emitting.
 */
package app.model

import androidx.datastore.preferences.core.Preferences
import app.di.AppConstants
import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.CorrectionPhrases
import com.valtator.voicecaliper.internal.LanguageModel
import com.valtator.voicecaliper.internal.LyingWoodType
import com.valtator.voicecaliper.internal.UnitType
import kotlinx.coroutines.flow.FlowCollector

/**
 * Converts the raw [Preferences] passed to it into the typed value of one of
 * [SettingsStore]'s derived flows, picked by [kind], and passes it downstream.
 */
internal class SettingsEmitter(
    private val downstream: FlowCollector<Any?>,
    private val settings: SettingsStore,
    private val kind: Int,
) : FlowCollector<Any?> {

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Any upstream value that is not Preferences makes this cast throw ClassCastException.
        val prefs = value as Preferences

        when (kind) {
            K_APP_TYPE -> downstream.emit(settings.readAppType(prefs))

            K_PHRASES -> {
                val language = LanguageModel.fromIndex(
                    prefs[settings.languageKey] as Int? ?: AppConstants.language.ordinal
                )
                // Absent or undecodable JSON yields an empty CorrectionPhrases, with the error
                // logged, before the language's phrases are picked.
                val corrections = runCatching {
                    prefs[settings.correctionsKey]?.let {
                        settings.correctionsAdapter.fromJson(it)
                    } ?: CorrectionPhrases()
                }.getOrElse { throwable ->
                    logCorrectionFailure(throwable)
                    CorrectionPhrases()
                }

                downstream.emit(corrections.phrasesFor(language))
            }

            K_MEASURE_NAMES -> {
                val appType = settings.readAppType(prefs)
                // There is no else branch, so this when must name every AppType value.
                val raw = when (appType) {
                    AppType.STANDING -> prefs[settings.standingMeasureIdKey]
                    AppType.LYING -> prefs[settings.lyingMeasureIdKey]
                }
                // Splitting on the separator and dropping blank pieces turns a string like "a/-*-/
                // /-*-/b" into [a, b]; a missing key gives an empty list.
                downstream.emit(
                    raw?.split("/-*-/")
                        ?.filterNot { it.isBlank() }
                        .orEmpty()
                )
            }

            K_APP_TYPE_ALT -> downstream.emit(settings.readAppType(prefs))

            K_LANGUAGE -> downstream.emit(
                prefs[settings.languageKey] as Int?
                    ?: AppConstants.language.ordinal
            )

            // valueOf throws IllegalArgumentException for a stored name that no enum constant has,
            // and nothing here catches it.
            K_LYING_WOOD_TYPE -> downstream.emit(
                prefs[settings.lyingWoodTypeKey]
                    ?.let(LyingWoodType::valueOf)
                    ?: LyingWoodType.LOG
            )

            K_UNIT_TYPE -> downstream.emit(
                prefs[settings.unitTypeKey]
                    ?.let(UnitType::valueOf)
                    ?: UnitType.SI
            )

            // Assistant use defaults to on, while hearing feedback defaults to off.
            K_USE_ASSISTANT -> downstream.emit(
                prefs[settings.useAssistantKey] as Boolean? ?: true
            )

            K_HEAR_FEEDBACK -> downstream.emit(
                prefs[settings.hearFeedbackKey] as Boolean? ?: false
            )

            else -> {
                // Any kind value outside the constants below emits the lying wood type, with the
                // same LOG default.
                downstream.emit(
                    prefs[settings.lyingWoodTypeKey]
                        ?.let(LyingWoodType::valueOf)
                        ?: LyingWoodType.LOG
                )
            }
        }
    }

    companion object {
        /**
         * These are the values passed as kind; each selects one branch in emit, so they must stay
         * distinct.
         */
        const val K_APP_TYPE = 0
        const val K_PHRASES = 1
        /**
         * Values are not in declaration order; K_MEASURE_NAMES is 4 while K_APP_TYPE_ALT is 2.
         */
        const val K_MEASURE_NAMES = 4
        const val K_APP_TYPE_ALT = 2
        const val K_LANGUAGE = 3
        const val K_LYING_WOOD_TYPE = 5
        const val K_UNIT_TYPE = 6
        const val K_USE_ASSISTANT = 7
        const val K_HEAR_FEEDBACK = 8
    }
}
