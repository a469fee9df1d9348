/*
 * Holds minRequiredVc and requiredSinceEpochSecond, both defaulting to zero.
 */
package com.valtator.voicecaliper.internal.access

import androidx.annotation.Keep

@Keep
data class VcConfig (
    val minRequiredVc: Int = 0,
    val requiredSinceEpochSecond: Long = 0,
) {
}
