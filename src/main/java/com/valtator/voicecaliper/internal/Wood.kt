/*
 * Holds one measured piece of wood: its diameter, optional length, species, quality, identifiers
 * and unit system. It formats these values as display strings in that unit system and copies them
 * into WoodStanding or WoodLying records. It also passes itself between Android components as a
 * Parcelable. writeToParcel and CREATOR must handle the fields in the same order, and a 1/0 flag
 * written before the length marks whether it is present.
 */
package com.valtator.voicecaliper.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.valtator.voicecaliper.internal.db.WoodLying
import com.valtator.voicecaliper.internal.db.WoodStanding
import app.model.WoodMapper
import app.util.MeasureFormatter.Companion.roundToTwoDecimals
import app.util.MeasureFormatter.Companion.toCubicFeet
import app.util.MeasureFormatter.Companion.toFeet
import app.util.MeasureFormatter.Companion.toInches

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
        return "${diameter.toInches(unitType).roundToTwoDecimals()} ${unitType.lowUnitStr()}"
    }

    fun lengthVerifiedString(): String? {
        return length?.let {
         "${it.toFeet(unitType).roundToTwoDecimals()} ${unitType.highUnitStr()}"
        }
    }

    /**
     * Returns fallbackString when length is null, so callers never see a null volume.
     */
    fun volumeStr(
        fallbackString: String = "--"
    ): String = length?.let {
        // π·d²·L/40 000 equals π(d/200)²·L, so a diameter in centimetres with a length in metres
        // gives cubic metres; for example d=40 and L=5 give π·0.2, about 0.628.
        val m3Volume = Math.PI * diameter * diameter * it / 40_000f
        // Truncates to two decimals before unit conversion, so 0.628 becomes 0.62 rather than
        // rounding up.
        val verifiedVolume = Math.floor(m3Volume * 100) / 100.0
        verifiedVolume.toCubicFeet(unitType).roundToTwoDecimals().toString()
    } ?: fallbackString

    fun verifiedDiameter(): Double {
        return diameter.toInches(unitType).roundToTwoDecimals()
    }

    /**
     * The result is a Double when length exists and the fallback String otherwise, so callers must
     * check its type.
     */
    fun verifiedLength(fallbackString: String = "--"): Any {
        return length?.let { r ->
            r.toFeet(unitType).roundToTwoDecimals()
        } ?: fallbackString
    }

    /**
     * Only the nine shared fields are passed; isStanding and unitType are not carried into the
     * record.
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

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(woodId)
        out.writeDouble(diameter)
        // Writes a 1 flag followed by the value, or a lone 0, so the reader knows whether a Double
        // follows.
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
        // Stores the enum by name, and createFromParcel restores it with valueOf, so renaming a
        // UnitType constant makes older parcels unreadable.
        out.writeString(unitType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object : WoodMapper() {
        @JvmField val CREATOR: Parcelable.Creator<Wood> = object : Parcelable.Creator<Wood> {
            // Each !! throws if a parcelled string came back null.
            override fun createFromParcel(p: Parcel) = Wood(p.readString()!!, p.readDouble(),
                if (p.readInt() == 1) p.readDouble() else null, p.readString()!!, p.readLong(), p.readString()!!,
                p.readString()!!, p.readString()!!, p.readLong(), p.readInt() == 1, UnitType.valueOf(p.readString()!!))
            override fun newArray(size: Int) = arrayOfNulls<Wood>(size)
        }
    }
}
