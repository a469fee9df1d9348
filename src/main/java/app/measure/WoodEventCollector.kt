/*
 * Applies flow values to the measuring screen, and mode decides how each value is read. In mode 0
 * each value is a MeasureEvent: it is logged, then turned into text-field updates, spinner
 * selections, messages, saves or the premium dialog. Mode 1 treats the value as a list for the
 * species spinner, and every other mode treats it as a list for the quality spinner. emit touches
 * views directly, so collection must happen on the main thread, as it does inside
 * repeatOnLifecycle in the two jobs.
 */
package app.measure

import android.widget.ArrayAdapter
import android.widget.ScrollView
import android.widget.TextView
import app.databinding.ActivityMeasureBinding
import app.di.AppConstants
import app.util.MeasureFormatter.Companion.roundToTwoDecimals
import logging.DebugLog
import app.util.Toaster
import app.dialog.PremiumFragment
import com.valtator.voicecaliper.R
import com.valtator.voicecaliper.ui.measure.MeasureActivity
import kotlinx.coroutines.flow.FlowCollector

class WoodEventCollector(
    val binding: ActivityMeasureBinding,
    val activity: MeasureActivity,
    val mode: Int,
) : FlowCollector<Any?> {

    /**
     * The casts are unchecked, so a value of the wrong type for the mode throws ClassCastException
     * at the cast, not earlier.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Mode 0 handles measure events, modes 1 and 2 fill the two spinners.
        when (mode) {
            0 -> {
                // A null value or a non-MeasureEvent throws here, before anything is logged.
                val event = value as MeasureEvent
                DebugLog.log(event.toString())
                when (event) {
                    is WoodAdded -> {
                        // The message joins species, diameter and the qr_scanned text with spaces.
                        val message = "${event.species} ${event.diameter} ${activity.getString(R.string.qr_scanned)}"
                        activity.showMessage(message)
                        // A missing next id clears the wood ID field instead of leaving the previous
                        // ID in place.
                        event.nextWoodId?.let { binding.woodIdEt.setText(it, TextView.BufferType.EDITABLE) }
                            ?: binding.woodIdEt.setText("", TextView.BufferType.EDITABLE)
                    }

                    MeasureOption.Remeasured -> activity.showMessageRes(R.string.speaker_off)
                    MeasureOption.CreatingWoodSpeech -> activity.showMessageRes(R.string.not_in_privacy_agreement)
                    is DiameterToSet -> {
                        val width = event.diameter
                        // The diameter limit is a fixed 150.0, not AppConstants.maxNumber; exactly
                        // 150.0 is accepted and 150.01 is rejected.
                        if (width > 150.0) {
                            activity.showMessageRes(R.string.input_too_long)
                        } else {
                            val formatted = width.roundToTwoDecimals()
                            binding.diameterEt.setText(formatted.toString())
                            // Only a diameter triggers an automatic save, and only while the
                            // checkbox is ticked; heights and lengths never save on their own.
                            if (binding.checkbox.isChecked) {
                                activity.saveMeasurement()
                            }
                        }
                    }
                    MeasureOption.CreatingWood -> activity.showMessageRes(R.string.speak_distance)

                    is SelectField -> {
                        // The branch depends on the constant's position, so ordinals other than 1,
                        // 3 and 4 show nothing, and reordering the enum changes which message
                        // appears.
                        when (event.field.ordinal) {
                            1 -> {
                                val resId = if (activity.viewModel.appType.isStanding) R.string.alert_phone_noavaialble else R.string.phone_noavaialble
                                activity.showMessageRes(resId)
                            }
                            3 -> activity.showMessageRes(R.string.select_species_please)
                            4 -> activity.showMessageRes(R.string.select_quality_please)
                        }
                    }
                    is BooleanValue -> {
                        // Both branches show the same string: true goes through showMessageRes,
                        // false through a Toaster attached to the root view.
                        if (event.flag) {
                            activity.showMessageRes(R.string.measurement_without_premium)
                        } else {
                            Toaster.make(activity.binding.root, activity.getString(R.string.measurement_without_premium)).show()
                        }
                    }
                    // Saves whatever the checkbox state is, unlike the diameter path.
                    MeasureOption.SaveRequested -> activity.saveMeasurement()
                    is CancellationSuccess -> {
                        // Unlike WoodAdded, a null woodId leaves the field as it is, and the
                        // message is shown in both cases.
                        event.woodId?.let { binding.woodIdEt.setText(it) }
                        activity.showMessageRes(R.string.wood_id_required)
                    }
                    is HeightToSet -> {
                        val height = event.height
                        // Heights above AppConstants.bufferSize are rejected and the field is left
                        // unchanged.
                        if (height > AppConstants.maxNumber) {
                            activity.showMessageRes(R.string.input_too_long)
                        } else {
                            val formatted = height.roundToTwoDecimals()
                            binding.heightEt.setText(formatted.toString())
                            // Whole values are shown without a decimal part: 12.0 is shown as "12"
                            // and 12.5 as "12.5".
                            if (formatted % 1.0 == 0.0) activity.showMessage(formatted.toInt().toString()) else activity.showMessage(formatted.toString())
                        }
                    }
                    is RawTextLog -> {
                        // Each raw text is appended with a trailing ", " and the log is never
                        // trimmed, then scrolled to the newest entry.
                        binding.logText.append("${event.rawText}, ")
                        binding.logScroll.fullScroll(ScrollView.FOCUS_DOWN)
                    }
                    MeasureOption.HeightReset, MeasureOption.LengthReset -> {
                        binding.heightEt.setText("", TextView.BufferType.EDITABLE)
                        activity.showMessageRes(R.string.measurements_reset)
                    }
                    // The width reset clears the diameter field without showing any message.
                    MeasureOption.WidthReset -> binding.diameterEt.setText("", TextView.BufferType.EDITABLE)
                    is LengthToSet -> {
                        val length = event.length
                        if (length > AppConstants.maxNumber) {
                            activity.showMessageRes(R.string.input_too_long)
                        } else {
                            val formatted = length.roundToTwoDecimals()
                            binding.heightEt.setText(formatted.toString())
                            if (formatted % 1.0 == 0.0) activity.showMessage(formatted.toInt().toString()) else activity.showMessage(formatted.toString())
                        }
                    }
                    is NewId -> {
                        // This is used for setting next stack ID
                        binding.woodIdEt.setText(event.nextId.toString(), TextView.BufferType.EDITABLE)
                    }
                    MeasureOption.UpgradeRequired -> {
                        val mgr = activity.supportFragmentManager
                        // Showing after the state is saved or the manager is destroyed would fail,
                        // so in those cases the upgrade prompt is dropped, not deferred.
                        if (!mgr.isDestroyed && !mgr.isStateSaved) {
                            PremiumFragment().show(mgr, "UpgradeDialog")
                        }
                    }
                    MeasureOption.StopMeasuring -> activity.showMessageRes(R.string.measurement_limit_exceeded)
                    is SpeciesToSet -> {
                        binding.speciesSpinner.setSelection(event.position)
                        activity.showMessage(event.name)
                    }
                    is QualityEvent -> {
                        binding.qualitySpinner.setSelection(event.quality.position)
                        activity.showMessage(event.quality.name)
                    }
                    else -> {}
                }
            }
            // Setting a fresh adapter on a Spinner moves the selection back to the first item, so
            // every list emission discards the user's current choice.
            1 -> binding.speciesSpinner.adapter = ArrayAdapter(activity, R.layout.spinner_item, value as List<Any?>)
            else -> binding.qualitySpinner.adapter = ArrayAdapter(activity, R.layout.spinner_item, value as List<Any?>)
        }
    }
}
