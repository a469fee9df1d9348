/*
 * Pairs a wood quality name with an integer position.
 */
package com.valtator.voicecaliper.internal

import androidx.annotation.Keep

@Keep
@Suppress("unused")
data class WoodQuality(val name: String, val position: Int) {
}
