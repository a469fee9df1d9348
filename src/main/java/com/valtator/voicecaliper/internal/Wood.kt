package com.valtator.voicecaliper.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.valtator.voicecaliper.internal.db.WoodLying
import com.valtator.voicecaliper.internal.db.WoodStanding
import measure.MeasureFormatter
import parcel.ParcelCreator

/**
 * Wood data model
 */
@Keep
@Suppress("unused")
data class Wood(val woodId: String,
                val diameter: Double,
                val length: Double?,
                val species: String,
                val measureTimestampSec: Long,
                val measureId: String,
                val userId: String,
                val quality: String,
                val dbId: Long,
                val isStanding: Boolean,
                val unitType: UnitType,
): Parcelable {

    fun diameterVerifiedString(): String {
        return "${MeasureFormatter.roundMeasure(MeasureFormatter.diameterInUnit(diameter, unitType))} ${unitType.lowUnitStr()}"
    }

    fun lengthVerifiedString(): String? {
        return length?.let {
         "${MeasureFormatter.roundMeasure(MeasureFormatter.lengthInUnit(it, unitType))} ${unitType.highUnitStr()}"
        }
    }

    fun volumeStr(
        fallbackString: String = "--"
    ): String = length?.let {
        // PI * d² * L / 40000 gives cubic metres when diameter is in centimetres and length in
        // metres; e.g. d=40, L=5 gives 0.628.
        val m3Volume = Math.PI * diameter * diameter * it / 40_000f
        // Floors to two decimals rather than rounding, so 0.628 becomes 0.62 before unit
        // conversion.
        val verifiedVolume = Math.floor(m3Volume * 100) / 100.0
        MeasureFormatter.roundMeasure(MeasureFormatter.volumeInUnit(verifiedVolume, unitType)).toString()
    } ?: fallbackString

    fun verifiedDiameter(): Double {
        return MeasureFormatter.roundMeasure(MeasureFormatter.diameterInUnit(diameter, unitType))
    }

    /**
     * Returns a rounded Double when length is set, otherwise the fallback String, hence the Any
     * type.
     */
    fun verifiedLength(fallbackString: String = "--"): Any {
        return length?.let { r ->
            MeasureFormatter.roundMeasure(MeasureFormatter.lengthInUnit(r, unitType))
        } ?: fallbackString
    }

    /**
     * isStanding and unitType are not carried over; only the shared measurement fields are copied.
     */
    fun toStandingWood(): WoodStanding = WoodStanding(
        woodId,
        diameter,
        length,
        species,
        measureTimestampSec,
        measureId,
        userId,
        quality,
        dbId,
    )

    fun toLyingWood(): WoodLying = WoodLying(
        woodId,
        diameter,
        length,
        species,
        measureTimestampSec,
        measureId,
        userId,
        quality,
        dbId,
    )

    /**
     * Field order here must match the order CREATOR reads them back; any reordering corrupts every
     * later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(woodId)
        out.writeDouble(diameter)
        // A 1/0 flag precedes the optional length so the reader knows whether a double follows.
        length?.let {
            out.writeInt(1)
            out.writeDouble(it)
        }  ?: out.writeInt(0)
        out.writeString(species)
        out.writeLong(measureTimestampSec)
        out.writeString(measureId)
        out.writeString(userId)
        out.writeString(quality)
        out.writeLong(dbId)
        out.writeInt(if (isStanding) 1 else 0)
        // Stored by enum name, so renaming a UnitType constant breaks reading parcels written
        // earlier.
        out.writeString(unitType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Wood> = ParcelCreator(1)
    }
}
