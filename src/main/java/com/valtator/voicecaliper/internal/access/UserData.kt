/*
 * Holds optional subscription timestamp, day count, current key and version, all defaulting to
 * null.
 */
package com.valtator.voicecaliper.internal.access

import androidx.annotation.Keep

@Keep
data class UserData(
    val subscriptionTimestamp: Long? = null,
    val subscriptionDays: Int? = null,
    val currentKey: String? = null,
    val version: String? = null,
)
