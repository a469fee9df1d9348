package app.voice

import com.valtator.voicecaliper.internal.WoodQuality

/** What a parser makes of one recognised text; InputCollector turns it into screen events. */
sealed interface UiEvent

/** The recognised text itself, sent before what it means. */
data class TextUtterance(val text: String) : UiEvent

data class IntResult(val value: Int) : UiEvent

data class FloatResult(val value: Float) : UiEvent

data class QualityResult(val quality: WoodQuality) : UiEvent

/** A species name heard, with its place in the species list. */
data class SpeciesEvent(val name: String, val index: Int) : UiEvent

/**
 * Sent for a text that no rule matched. As an enum constant it is one shared value, compared by
 * identity.
 */
enum class UtteranceOutcome : UiEvent { UNRECOGNIZED }

/** The results of the spoken commands (VoiceCommand.result). */
object UiEvents {
    /**
     * Commands carry no data, so each one is a single object that collectors match with `is` or
     * equality.
     */
    object Confirm : UiEvent
    object Modify : UiEvent
    object Height : UiEvent
    object Length : UiEvent
    object Width : UiEvent
    object Next : UiEvent
    object Diameter : UiEvent
    object Species : UiEvent
    object Quality : UiEvent
}
