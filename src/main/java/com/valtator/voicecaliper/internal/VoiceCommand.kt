/*
 * Lists the spoken voice commands. Each one carries a display string resource, its spoken word in
 * English, Polish and German, and the UiEvent it triggers.
 */
package com.valtator.voicecaliper.internal

import androidx.annotation.Keep
import com.valtator.voicecaliper.R
import app.model.VoiceCommandMatcher
import app.voice.UiEvent
import app.voice.UiEvents

/**
 * Several commands share a result: SAVE and ADD both yield Confirm, and CANCEL, CORRECT and DELETE
 * all yield Modify, so a caller cannot tell them apart by result alone.
 */
@Keep
enum class VoiceCommand(
    val nameRes: Int,
    val rawEng: String,
    val rawPl: String,
    val rawDe: String,
    val result: UiEvent,
) {
    SAVE(
        R.string.voice_cmd_save,
        "save",
        "zapisz",
        "speichern",
        UiEvents.Confirm,
    ),
    ADD(
        R.string.voice_cmd_add,
        "add",
        "dodaj",
        "hinzufügen",
        UiEvents.Confirm,
    ),
    CANCEL(
        R.string.voice_cmd_cancel,
        "cancel",
        "anuluj",
        "abbrechen",
        UiEvents.Modify,
    ),
    CORRECT(
        R.string.voice_cmd_correct,
        "correct",
        "popraw",
        "korrigieren",
        UiEvents.Modify,
    ),
    DELETE(
        R.string.voice_cmd_delete,
        "delete",
        "usuń",
        "löschen",
        UiEvents.Modify,
    ),
    /**
     * From here on, each command maps to its own UiEvent, unlike the shared Confirm and Modify
     * results above.
     */
    HEIGHT(
        R.string.voice_cmd_height,
        "height",
        "wysokość",
        "höhe",
        UiEvents.Height
    ),
    LENGTH(
        R.string.voice_cmd_length,
        "length",
        "długość",
        "länge",
        UiEvents.Length
    ),
    WIDTH(
        R.string.voice_cmd_width,
        "width",
        "szerokość",
        "breite",
        UiEvents.Width
    ),
    NEXT(
        R.string.voice_cmd_next,
        "next",
        "dalej",
        "nächste",
        UiEvents.Next
    ),
    DIAMETER(
        R.string.voice_cmd_diameter,
        "diameter",
        "średnica",
        "durchmesser",
        UiEvents.Diameter
    ),
    SPECIES(
        R.string.voice_cmd_species,
        "species",
        "gatunek",
        "arten",
        UiEvents.Species
    ),
    QUALITY(
        R.string.voice_cmd_quality,
        "quality",
        "klasa",
        "qualität",
        UiEvents.Quality
    );

    /**
     * Returns the stored word for the given language. The when is exhaustive, so adding a
     * LanguageModel value needs a new branch and a new constructor field.
     */
    fun of(languageModel: LanguageModel): String {
        return when (languageModel) {
            LanguageModel.ENG -> rawEng
            LanguageModel.PL -> rawPl
            LanguageModel.DE -> rawDe
        }
    }

    companion object : VoiceCommandMatcher()
}
