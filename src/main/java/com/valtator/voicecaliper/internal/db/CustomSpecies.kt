/*
 * Holds one species name with its row id, and is Parcelable so it can be passed between Android
 * components.
 */
package com.valtator.voicecaliper.internal.db

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CustomSpecies(
    @JvmField
    val name: String,
    @JvmField
    val rowId: Long
) : Parcelable
