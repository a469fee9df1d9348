package com.valtator.voicecaliper.internal.db

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Row of the tree table; woodId is stored in the tree_id column and height may be null.
 */
@Parcelize
data class WoodStanding(
    val woodId: String,
    val diameter: Double,
    val height: Double?,
    val species: String,
    val measureTimestampSec: Long,
    val measureId: String,
    val userId: String,
    val quality: String,
    val id: Long
) : Parcelable
