package com.valtator.voicecaliper.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.valtator.voicecaliper.internal.db.WoodStack
import measure.MeasureFormatter
import model.StackCreator
import app.model.StackMapper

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

    fun heightVerifiedString(): String = verifiedHeight().toString() + " " + unitType.highUnitStr()

    fun lengthVerifiedString(): String = verifiedLength().toString() + " " + unitType.highUnitStr()

    fun widthVerifiedString(): String = verifiedWidth().toString() + " " + unitType.highUnitStr()

    /**
     * The unit type is not passed to the wood stack record.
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

    /**
     * Raw values are converted for the stack's unit type, then rounded for display.
     */
    fun verifiedHeight(): Double = MeasureFormatter.round(MeasureFormatter.convert(height, unitType))

    fun verifiedLength(): Double = MeasureFormatter.round(MeasureFormatter.convert(length, unitType))

    fun verifiedWidth(): Double = MeasureFormatter.round(MeasureFormatter.convert(width, unitType))

    fun volumeStr(): String {
        // Volume is the product of the three raw dimensions scaled by 0.6, then unit-converted and
        // rounded; 2 × 1 × 1 gives 1.2 before conversion.
        val volume = length * width * height * 0.6f
        return MeasureFormatter.round(MeasureFormatter.convertVolume(volume, unitType)).toString()
    }

    override fun describeContents(): Int = 0

    /**
     * Field order here must match what the creator reads back, with the unit type written by enum
     * name.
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
        val CREATOR: Parcelable.Creator<Stack> = StackCreator(0)
    }

}
