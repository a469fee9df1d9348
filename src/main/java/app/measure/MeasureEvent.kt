package app.measure

import com.valtator.voicecaliper.internal.WoodQuality

/** What a measuring view model tells its screen. */
abstract class MeasureEvent

/** Recognised text for the feedback log. */
data class RawTextLog(val rawText: String) : MeasureEvent()

/** A quality class heard while the quality field is active. */
data class QualityEvent(val quality: WoodQuality) : MeasureEvent()
