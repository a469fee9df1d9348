/*
 * Carries one measured stack: length, height and width are all required, along with species and
 * quality names, the time in seconds, ids, and a row id. It is Parcelable, and equality compares
 * all fields, including rowId.
 */
package com.valtator.voicecaliper.internal.db

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WoodStack(
    @JvmField
    val stackId: String,
    @JvmField
    val length: Double,
    @JvmField
    val height: Double,
    @JvmField
    val width: Double,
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
