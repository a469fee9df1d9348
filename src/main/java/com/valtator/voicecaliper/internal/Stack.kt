/*
 * Represents one measured wood stack whose raw dimensions are kept in the unit given by unitType.
 * Helper methods convert those dimensions to feet, rounded to two decimals, for display. A Stack
 * is passed between Android components as a Parcelable and can be mapped to the WoodStack database
 * type.
 */
package com.valtator.voicecaliper.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.valtator.voicecaliper.internal.db.WoodStack
import app.model.StackMapper
import app.util.MeasureFormatter.Companion.roundToTwoDecimals
import app.util.MeasureFormatter.Companion.toCubicFeet
import app.util.MeasureFormatter.Companion.toFeet

@Keep
data class Stack(
    val stackId: String,
    val length: Double,
    val height: Double,
    val width: Double,
    val species: String,
    val measureTimestampSec: Long,
    val measureId: String,
    val userId: String,
    val quality: String,
    val unitType: UnitType,
    val dbId: Long,
) : Parcelable {

    /**
     * Joins the converted, rounded value with the unit label from unitType.highUnitStr().
     */
    fun heightVerifiedString(): String = verifiedHeight().toString() + " " + unitType.highUnitStr()

    fun lengthVerifiedString(): String = verifiedLength().toString() + " " + unitType.highUnitStr()

    fun widthVerifiedString(): String = verifiedWidth().toString() + " " + unitType.highUnitStr()

    /**
     * unitType is not passed on, so WoodStack receives the raw dimensions without their unit.
     */
    fun toWoodStack(): WoodStack = WoodStack(
        stackId,
        length,
        height,
        width,
        species,
        measureTimestampSec,
        measureId,
        userId,
        quality,
        dbId,
    )

    fun verifiedHeight(): Double = height.toFeet(unitType).roundToTwoDecimals()

    fun verifiedLength(): Double = length.toFeet(unitType).roundToTwoDecimals()

    fun verifiedWidth(): Double = width.toFeet(unitType).roundToTwoDecimals()

    /**
     * Multiplies the raw dimensions by the 0.6 factor before unit conversion; for example, 2 × 1 ×
     * 1 gives about 1.2 in the source cubic unit. The Float literal is widened to Double in this
     * product.
     */
    fun volumeStr(): String {
        val volume = length * width * height * 0.6f
        return volume.toCubicFeet(unitType).roundToTwoDecimals().toString()
    }

    override fun describeContents(): Int = 0

    /**
     * Fields must be written in exactly the order createFromParcel reads them, and unitType
     * travels as its enum name.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(stackId)
        out.writeDouble(length)
        out.writeDouble(height)
        out.writeDouble(width)
        out.writeString(species)
        out.writeLong(measureTimestampSec)
        out.writeString(measureId)
        out.writeString(userId)
        out.writeString(quality)
        out.writeString(unitType.name)
        out.writeLong(dbId)
    }

    companion object : StackMapper() {
        @JvmField
        val CREATOR: Parcelable.Creator<Stack> = object : Parcelable.Creator<Stack> {
            // valueOf throws IllegalArgumentException if the stored name is not an enum constant,
            // and each !! throws if the parcel yields null for that string.
            override fun createFromParcel(p: Parcel) = Stack(p.readString()!!, p.readDouble(), p.readDouble(),
                p.readDouble(), p.readString()!!, p.readLong(), p.readString()!!, p.readString()!!, p.readString()!!,
                UnitType.valueOf(p.readString()!!), p.readLong())
            override fun newArray(size: Int) = arrayOfNulls<Stack>(size)
        }
    }

}
