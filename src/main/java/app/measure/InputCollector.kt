/*
 * Turns parsed voice events into UI events on the view model's events flow, and moves activeField
 * through the cycle diameter, height, length. emit reads activeField once into field, so each
 * branch decides by the field that was active when the event arrived, and may then change
 * activeField for the next event. Numbers are converted to Double and written to the active
 * dimension. Selection commands set activeField and announce it, and Modify deletes the current
 * row on the provider's dispatcher.
 */
package app.measure

import app.voice.FloatResult
import app.voice.IntResult
import app.voice.QualityResult
import app.voice.SpeciesEvent
import app.voice.TextUtterance
import app.voice.UiEvent
import app.voice.UiEvents
import app.voice.UtteranceOutcome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import util.ViewUtils

/**
 * Routes each recognized voice event to a UI event on viewModel.events, using the current
 * activeField to decide which field a value belongs to.
 */
internal class InputCollector(val viewModel: VoiceMeasureModel, scope: CoroutineScope) : FlowCollector<UiEvent> {

    /**
     * Every event is first relayed as its string form, then handled by one branch; events that
     * match no branch emit nothing.
     */
    override suspend fun emit(value: UiEvent) {
        val event = value
        ViewUtils.relay(event.toString())
        val a = viewModel
        val f = a.events
        // This snapshot is taken once, so activeField updates made below never change which branch
        // handles the current event.
        val field = a.activeField.value
        when (event) {

            is IntResult -> {
                // Example: an IntResult of 12 while DIAMETER is active emits DiameterToSet(12.0)
                // and makes HEIGHT active, so the next number goes to height. While any other
                // field is active, the number is dropped.
                val b = event.value.toDouble()
                when (field) {


                    MeasureType.DIAMETER -> {
                        // The value goes to the active field, then the next field becomes active.
                        f.emit(DiameterToSet(b))
                        a.activeField.update { MeasureType.HEIGHT }

                    }

                    MeasureType.HEIGHT -> {
                        f.emit(HeightToSet(b))
                        a.activeField.update { MeasureType.LENGTH }

                    }

                    MeasureType.LENGTH -> {
                        f.emit(LengthToSet(b))
                        // Wrapping back to DIAMETER closes the cycle, so a fourth number in a row
                        // lands in diameter again.
                        a.activeField.update { MeasureType.DIAMETER }

                    }

                    else -> {
                    }
                }

            }

            is FloatResult -> {
                val b = event.value.toDouble()
                // Same cycle as IntResult, kept in step with it.
                when (field) {


                    MeasureType.DIAMETER -> {
                        f.emit(DiameterToSet(b))
                        a.activeField.update { MeasureType.HEIGHT }

                    }

                    MeasureType.HEIGHT -> {
                        f.emit(HeightToSet(b))
                        a.activeField.update { MeasureType.LENGTH }

                    }

                    MeasureType.LENGTH -> {
                        f.emit(LengthToSet(b))
                        a.activeField.update { MeasureType.DIAMETER }
                    }

                    else -> {
                    }
                }

            }

            is SpeciesEvent -> {

                // A species name is ignored unless species was active; name and index are passed
                // on unchanged.
                if (field == MeasureType.SPECIES) {
                    f.emit(SpeciesToSet(event.name, event.index))

                }
            }

            UiEvents.Modify -> {
                // With no current id nothing is deleted and nothing is emitted.
                val id = a.currentId ?: return

                // Deleting runs on the background dispatcher; any failure is reported as an event
                val result = runCatching {
                    withContext(a.cxContextProvider.dispatcher) { a.deleteRow(id) }
                }
                // On failure the error is published and CreatingWood is emitted;
                // CancellationSuccess follows only when deleteRow returns without throwing.
                result.exceptionOrNull()?.let {
                    ViewUtils.publish(it)
                    f.emit(MeasureOption.CreatingWood)
                }
                if (result.isSuccess) {
                    // currentWoodId is read after the delete has finished.
                    f.emit(CancellationSuccess(a.currentWoodId))
                }

            }
            UiEvents.Species -> {
                a.activeField.update { MeasureType.SPECIES }
                f.emit(SelectField(MeasureType.SPECIES))

            }


            UiEvents.Quality -> {


                a.activeField.update { MeasureType.QUALITY_CLASS }
                f.emit(SelectField(MeasureType.QUALITY_CLASS))
            }

            UiEvents.Next -> {


                // Next only moves focus back to diameter; unlike the other selection commands it
                // emits no SelectField.
                a.activeField.update { MeasureType.DIAMETER }


            }


            // The reset follows the active field, so with HEIGHT active this emits HeightReset,
            // not WidthReset.
            UiEvents.Width -> {
                when (field) {


                    MeasureType.DIAMETER -> {
                        f.emit(MeasureOption.WidthReset)

                    }

                    MeasureType.HEIGHT -> {
                        f.emit(MeasureOption.HeightReset)

                    }

                    MeasureType.LENGTH -> {
                        f.emit(MeasureOption.LengthReset)
                    }

                    else -> {
                    }
                }


            }

            UiEvents.Height -> {
                a.activeField.update { MeasureType.HEIGHT }
                f.emit(SelectField(MeasureType.HEIGHT))

            }

            UiEvents.Length -> {
                a.activeField.update { MeasureType.LENGTH }
                f.emit(SelectField(MeasureType.LENGTH))
            }

            UiEvents.Diameter -> {
                a.activeField.update { MeasureType.DIAMETER }
                f.emit(SelectField(MeasureType.DIAMETER))
            }

            UiEvents.Confirm -> {
                f.emit(MeasureOption.SaveRequested)


            }

            UtteranceOutcome.UNRECOGNIZED -> {
                // True only while species or quality class is active; with DIAMETER active, for
                // example, BooleanValue(false) is emitted.
                val b = field == MeasureType.SPECIES || field == MeasureType.QUALITY_CLASS
                f.emit(BooleanValue(b))


            }

            is QualityResult -> {
                // Reads the live state instead of field; the two match because nothing above
                // changes state in this branch.
                if (a.activeField.value == MeasureType.QUALITY_CLASS) {

                    f.emit(QualityEvent(event.quality))

                }
            }

            is TextUtterance -> {
                // Free text is logged whatever field is active.
                f.emit(RawTextLog(event.text))

            }


            else -> {
            }
        }
    }

}
