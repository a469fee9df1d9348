/*
 * Carries one lying log measurement: diameter, optional length, species and quality as text, the
 * time in seconds, ids, and a row id. It is Parcelable, and equality compares all fields,
 * including rowId.
 */
package com.valtator.voicecaliper.internal.db

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WoodLying(
    @JvmField
    val woodId: String,
    @JvmField
    val diameter: Double,
    @JvmField
    val length: Double?,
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
