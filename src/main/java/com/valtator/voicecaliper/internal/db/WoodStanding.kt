package com.valtator.voicecaliper.internal.db

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Row of the tree table; height may be null.
 */
@Parcelize
data class WoodStanding(
    @JvmField
    val woodId: String,
    @JvmField
    val diameter: Double,
    @JvmField
    val height: Double?,
    @JvmField
    val species: String,
    @JvmField
    val measureTimestampSec: Long,
    @JvmField
    val measureId: String,
    @JvmField
    val userId: String,
    @JvmField
    val quality: String,
    @JvmField
    val rowId: Long
) : Parcelable
