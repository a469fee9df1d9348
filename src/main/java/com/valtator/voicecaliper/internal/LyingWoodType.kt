package com.valtator.voicecaliper.internal

/**
 * What a lying measure holds: single logs or stacks.
 */
enum class LyingWoodType {
    LOG,
    STACK,
}
