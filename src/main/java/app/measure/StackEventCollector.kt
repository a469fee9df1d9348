/*
 * Turns emissions from the measure stack screen's flows into effects on the bound views: messages,
 * field text, spinner adapters and selections, the upgrade dialog and saves. Each instance serves
 * one flow, chosen by kind, and emit casts every value to that flow's type. Measure events run
 * through an ordered when, so the first matching branch handles an event, and an event that
 * matches no branch is only logged. Diameter, height and length share one pattern: reject values
 * above the limit, otherwise round, fill the field and announce the value.
 */
package app.measure

import android.widget.ArrayAdapter
import android.widget.ScrollView
import android.widget.TextView
import app.dialog.PremiumFragment
import app.di.AppConstants
import com.valtator.voicecaliper.R
import app.databinding.ActivityMeasureStackBinding
import com.valtator.voicecaliper.ui.measure.MeasureStackActivity
import logging.DebugLog
import app.util.Toaster
import app.util.MeasureFormatter.Companion.roundToTwoDecimals
import kotlinx.coroutines.flow.FlowCollector

/**
 * kind 0 handles MeasureEvent values, 1 fills the species spinner and any other value fills the
 * quality spinner; the value must match that kind's expected type.
 */
class StackEventCollector(
    private val binding: ActivityMeasureStackBinding,
    private val activity: MeasureStackActivity,
    private val kind: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // A value that is not a MeasureEvent throws ClassCastException here, so a kind-0
                // collector must only be attached to a flow of measure events.
                val event = value as MeasureEvent
                DebugLog.log(event.toString())
                // Singleton options are matched with == and payload-carrying events with is; there
                // is no else branch.
                when {
                    event is WoodAdded -> {
                        MeasureStackActivity.showMessage(
                            activity,
                            "${event.species} ${event.diameter} ${activity.getString(R.string.added_to_list)}"
                        )
                        // A null next id clears the field, so the following entry starts with an
                        // empty wood id rather than the previous one.
                        val nextId = event.nextWoodId
                        if (nextId != null) {
                            binding.woodIdEt.setText(nextId, TextView.BufferType.EDITABLE)
                        } else {
                            binding.woodIdEt.setText("", TextView.BufferType.EDITABLE)
                        }
                    }
                    event == MeasureOption.Remeasured -> MeasureStackActivity.showResMessage(activity, R.string.re_measured)
                    event == MeasureOption.CreatingWoodSpeech -> MeasureStackActivity.showResMessage(activity, R.string.creating_wood_speech)
                    event is DiameterToSet -> {
                        // Values above AppConstants.maxNumber are rejected, and the field, speech
                        // and autosave are all left untouched.
                        if (event.diameter > AppConstants.maxNumber) {
                            MeasureStackActivity.showResMessage(activity, R.string.value_to_large)
                        } else {
                            // If the rounded value is 34.0, the field shows "34.0" but the message
                            // is "34"; a value such as 34.5 is shown and announced as "34.5".
                            val value = event.diameter.roundToTwoDecimals()
                            binding.widthEt.setText(value.toString())
                            // Whole numbers are spoken without a decimal part
                            if (value % 1.0 == 0.0) {
                                MeasureStackActivity.showMessage(activity, value.toInt().toString())
                            } else {
                                MeasureStackActivity.showMessage(activity, value.toString())
                            }
                            // Autosave is triggered only here, after an accepted diameter; height
                            // and length updates never save on their own.
                            if (binding.autoSaveCb.isChecked) {
                                activity.saveMeasurement()
                            }
                        }
                    }
                    event == MeasureOption.CreatingWood -> MeasureStackActivity.showResMessage(activity, R.string.creating_wood)
                    event is BooleanValue -> {
                        if (event.flag) {
                            MeasureStackActivity.showResMessage(activity, R.string.submitted)
                        } else {
                            // When the flag is false, the same submitted text is shown through
                            // Toaster on the activity's root view instead of through showMessage.
                            Toaster.make(activity.binding.root, activity.getString(R.string.submitted)).show()
                        }
                    }
                    event == MeasureOption.SaveRequested -> activity.saveMeasurement()
                    // The new id is converted with toString, so any id type is written into the
                    // field as text.
                    event is NewId -> binding.woodIdEt.setText(event.nextId.toString(), TextView.BufferType.EDITABLE)
                    event == MeasureOption.UpgradeRequired -> {
                        val manager = activity.supportFragmentManager
                        // Showing a DialogFragment commits a fragment transaction, which throws
                        // IllegalStateException after the state is saved, so the dialog is skipped
                        // once the manager is destroyed or its state is saved.
                        if (!manager.isDestroyed && !manager.isStateSaved) {
                            PremiumFragment().show(manager, "UpgradeDialog")
                        }
                    }
                    event == MeasureOption.StopMeasuring -> MeasureStackActivity.showResMessage(activity, R.string.stop_measuring)
                    event is CancellationSuccess -> {
                        // A null woodId leaves the field as it is, but the success message is
                        // shown either way.
                        event.woodId?.let { binding.woodIdEt.setText(it) }
                        MeasureStackActivity.showResMessage(activity, R.string.successful_cancellation)
                    }
                    // Same limit and rounding as the diameter branch, but without autosave.
                    event is HeightToSet -> {
                        if (event.height > AppConstants.maxNumber) {
                            MeasureStackActivity.showResMessage(activity, R.string.value_to_large)
                        } else {
                            val value = event.height.roundToTwoDecimals()
                            binding.heightEt.setText(value.toString())
                            if (value % 1.0 == 0.0) {
                                MeasureStackActivity.showMessage(activity, value.toInt().toString())
                            } else {
                                MeasureStackActivity.showMessage(activity, value.toString())
                            }
                        }
                    }
                    event is LengthToSet -> {
                        if (event.length > AppConstants.maxNumber) {
                            MeasureStackActivity.showResMessage(activity, R.string.value_to_large)
                        } else {
                            val value = event.length.roundToTwoDecimals()
                            binding.lengthEt.setText(value.toString())
                            if (value % 1.0 == 0.0) {
                                MeasureStackActivity.showMessage(activity, value.toInt().toString())
                            } else {
                                MeasureStackActivity.showMessage(activity, value.toString())
                            }
                        }
                    }
                    // Each reset announces the same message and clears only its own field.
                    event == MeasureOption.HeightReset -> {
                        MeasureStackActivity.showResMessage(activity, R.string.measurements_reset)
                        binding.heightEt.setText("", TextView.BufferType.EDITABLE)
                    }
                    event == MeasureOption.LengthReset -> {
                        MeasureStackActivity.showResMessage(activity, R.string.measurements_reset)
                        binding.lengthEt.setText("", TextView.BufferType.EDITABLE)
                    }
                    event == MeasureOption.WidthReset -> {
                        MeasureStackActivity.showResMessage(activity, R.string.measurements_reset)
                        binding.widthEt.setText("", TextView.BufferType.EDITABLE)
                    }
                    event is SpeciesToSet -> {
                        // The position must index into the adapter most recently installed by the
                        // species collector.
                        binding.speciesSpinner.setSelection(event.position)
                        MeasureStackActivity.showMessage(activity, event.name)
                    }
                    event is RawTextLog -> {
                        // Each recognized text is appended with a trailing comma and space, so
                        // entries build up in one line instead of replacing each other.
                        binding.feedbackTv.append("${event.rawText}, ")
                        // Keep the latest recognized text visible
                        binding.feedbackScroll.fullScroll(ScrollView.FOCUS_DOWN)
                    }
                    event is QualityEvent -> {
                        binding.qualitySpinner.setSelection(event.quality.position)
                        MeasureStackActivity.showMessage(activity, event.quality.name)
                    }
                    event is SelectField -> {
                        // Each of the five MeasureType values has its own prompt telling the user
                        // which field is still needed.
                        when (event.field) {
                            MeasureType.SPECIES -> MeasureStackActivity.showResMessage(activity, R.string.select_species_please)
                            MeasureType.LENGTH -> MeasureStackActivity.showResMessage(activity, R.string.length_paramater_fail)
                            MeasureType.HEIGHT -> MeasureStackActivity.showResMessage(activity, R.string.height_paramater_fail)
                            MeasureType.DIAMETER -> MeasureStackActivity.showResMessage(activity, R.string.diameter_paramater_fail)
                            MeasureType.QUALITY_CLASS -> MeasureStackActivity.showResMessage(activity, R.string.select_quality_please)
                        }
                    }
                }
            }
            1 -> {
                // The unchecked cast accepts a list of any element type; ArrayAdapter shows each
                // element through its toString. Every emission installs a new adapter in place of
                // the previous one.
                val species = value as List<*>
                binding.speciesSpinner.adapter = ArrayAdapter(activity, R.layout.spinner_item, species)
            }
            else -> {
                // Reached for kind 2 and for any kind other than 0 or 1.
                val qualities = value as List<*>
                binding.qualitySpinner.adapter = ArrayAdapter(activity, R.layout.spinner_item, qualities)
            }
        }
    }
}
