package com.valtator.voicecaliper.internal.db

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Row of the species table; id is the autoincrement key.
 */
@Parcelize
data class CustomSpecies(
    val name: String,
    val id: Long
) : Parcelable
