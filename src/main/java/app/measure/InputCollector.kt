package app.measure

import app.voice.MeasureValueEvent
import app.voice.MeasureValueEvent2
import app.voice.QualityChangeEvent
import app.voice.RawTextEvent
import app.voice.SpeciesEvent
import app.voice.UiEvent
import app.voice.VoiceCommands
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import logging.AppLog

/**
 * Routes each recognized voice event to a UI event on viewModel.events, using the current
 * unitLengthState to decide which field a value belongs to.
 */
internal class InputCollector(val viewModel: StackStore, scope: CoroutineScope) : FlowCollector<UiEvent> {

    override suspend fun emit(value: UiEvent) {
        val event = value
        AppLog.logger.i(event.toString())
        val a = viewModel
        val f = a.events
        // Read once before the branches, so a branch that updates the state still dispatches on
        // the type seen when the event arrived.
        val uiType = a.unitLengthState.value
        when (event) {

            is MeasureValueEvent -> {
                val b = event.value
                // Each value advances the cycle DIAMETER -> HEIGHT -> LENGTH -> DIAMETER; a value
                // in any other state is dropped.
                when (uiType) {


                    MeasureType.DIAMETER -> {
                        // The value is emitted before the state advances, so it is tagged for the
                        // field that follows the current one.
                        f.emit(HeightEvent(b))
                        a.unitLengthState.update { MeasureType.HEIGHT }

                    }

                    MeasureType.HEIGHT -> {
                        f.emit(LengthEvent(b))
                        a.unitLengthState.update { MeasureType.LENGTH }

                    }

                    MeasureType.LENGTH -> {
                        f.emit(WidthEvent(b))
                        a.unitLengthState.update { MeasureType.DIAMETER }

                    }

                    else -> {
                    }
                }

            }

            is MeasureValueEvent2 -> {
                val b = event.value
                // Same cycle as MeasureValueEvent, kept in step with it.
                when (uiType) {


                    MeasureType.DIAMETER -> {
                        f.emit(HeightEvent(b))
                        a.unitLengthState.update { MeasureType.HEIGHT }

                    }

                    MeasureType.HEIGHT -> {
                        f.emit(LengthEvent(b))
                        a.unitLengthState.update { MeasureType.LENGTH }

                    }

                    MeasureType.LENGTH -> {
                        f.emit(WidthEvent(b))
                        a.unitLengthState.update { MeasureType.DIAMETER }
                    }

                    else -> {
                    }
                }

            }

            is SpeciesEvent -> {

                // Species names are ignored unless species selection is active.
                if (uiType == MeasureType.SPECIES) {
                    f.emit(SelectionEvent(event.name, event.index))

                }
            }

            VoiceCommands.Save -> {
                // With no current id the save is skipped and nothing is emitted.
                val id = a.currentId ?: return

                // Saving runs on the background dispatcher; any failure is reported as an event
                val result = runCatching {
                    withContext(a.dispatchers.io) { a.saveItem(id.toLong()) }
                }
                result.exceptionOrNull()?.let {
                    AppLog.logger.e(it)
                    f.emit(CommonEvents.SaveFailed)
                }
                if (result.isSuccess) {
                    f.emit(MessageEvent(a.currentWoodId))
                }

            }
            VoiceCommands.SelectSpecies -> {
                a.unitLengthState.update { MeasureType.SPECIES }
                f.emit(ErrorEvent(MeasureType.SPECIES))

            }


            VoiceCommands.SelectQuality -> {


                a.unitLengthState.update { MeasureType.QUALITY_CLASS }
                f.emit(ErrorEvent(MeasureType.QUALITY_CLASS))
            }

            // Returns to the start of the measurement cycle without emitting an event.
            VoiceCommands.Reset -> {


                a.unitLengthState.update { MeasureType.DIAMETER }


            }


            VoiceCommands.FieldAction -> {
                when (uiType) {


                    MeasureType.DIAMETER -> {
                        f.emit(CommonEvents.DiameterAction)

                    }

                    MeasureType.HEIGHT -> {
                        f.emit(CommonEvents.HeightAction)

                    }

                    MeasureType.LENGTH -> {
                        f.emit(CommonEvents.LengthAction)
                    }

                    else -> {
                    }
                }


            }

            VoiceCommands.SelectHeight -> {
                a.unitLengthState.update { MeasureType.HEIGHT }
                f.emit(ErrorEvent(MeasureType.HEIGHT))

            }

            VoiceCommands.SelectLength -> {
                a.unitLengthState.update { MeasureType.LENGTH }
                f.emit(ErrorEvent(MeasureType.LENGTH))
            }

            VoiceCommands.SelectDiameter -> {
                a.unitLengthState.update { MeasureType.DIAMETER }
                f.emit(ErrorEvent(MeasureType.DIAMETER))
            }

            VoiceCommands.Finish -> {
                f.emit(CommonEvents.Finish)


            }

            VoiceCommands.ListRequest -> {
                // True only while a list-based field (species or quality class) is active.
                val b = uiType == MeasureType.SPECIES || uiType == MeasureType.QUALITY_CLASS
                f.emit(BooleanEvent(b))


            }

            is QualityChangeEvent -> {
                // Reads the live state instead of uiType; the two match because nothing above
                // changes state in this branch.
                if (a.unitLengthState.value == MeasureType.QUALITY_CLASS) {

                    f.emit(ItemSelectedEvent(event.quality))

                }
            }

            is RawTextEvent -> {
                // Forwarded whatever the current measure type is.
                f.emit(AppendEvent(event.text))

            }


            else -> {
            }
        }
    }

}
