package com.valtator.voicecaliper.internal.db

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Row of the wood table; length may be null, stored as NULL.
 */
@Parcelize
data class WoodLying(
    val woodId: String,
    val diameter: Double,
    val length: Double?,
    val species: String,
    val measureTimestampSec: Long,
    val measureId: String,
    val userId: String,
    val quality: String,
    val id: Long
) : Parcelable
