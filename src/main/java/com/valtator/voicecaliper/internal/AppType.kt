package com.valtator.voicecaliper.internal

/**
 * What the app measures: standing trees or lying wood (logs and stacks).
 */
enum class AppType {
    /**
     * The ordinal indexes SetupActivity's appTypes list, so both must keep the same order.
     */
    STANDING,
    LYING;

    val isStanding: Boolean get() = this == STANDING

    val isLying: Boolean get() = this == LYING

    /** Part of an exported file's name. */
    fun fileNameSuffix(): String = name.lowercase()
}
