package com.valtator.voicecaliper.internal

/**
 * Unit system of shown values; values are stored in metres and centimetres.
 */
enum class UnitType(private val high: String, private val low: String) {
    /**
     * The order must match SetupActivity's unitTypes list, which the ordinal indexes.
     */
    SI("m", "cm"),
    IMPERIAL("ft", "in");

    fun highUnitStr(): String = high

    fun lowUnitStr(): String = low

    /**
     * Appends a superscript three: m³ for SI, ft³ for imperial.
     */
    fun highUnit3Str(): String = high + "³"
}
