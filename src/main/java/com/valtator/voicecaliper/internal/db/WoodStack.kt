package com.valtator.voicecaliper.internal.db

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Row of the stack table; all three dimensions are required, unlike the lying and standing
 * records.
 */
@Parcelize
data class WoodStack(
    val stackId: String,
    val length: Double,
    val height: Double,
    val width: Double,
    val species: String,
    val measureTimestampSec: Long,
    val measureId: String,
    val userId: String,
    val quality: String,
    val id: Long
) : Parcelable
