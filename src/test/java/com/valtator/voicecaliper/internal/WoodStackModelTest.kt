/*
 * Checks the Wood and Stack models in two ways. First, both must survive being written to and read
 * back from a Parcel. Second, they must format diameter, length and volume correctly in SI and
 * imperial units. Two helpers build fixed sample values: a wood with an optional length, and a
 * stack.
 */
package com.valtator.voicecaliper.internal

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WoodStackModelTest {
    private fun wood(length: Double?, unit: UnitType) = Wood("W1", 40.0, length, "Oak", 100L, "M1", "U1", "A", 7L, true, unit)
    private fun stack(unit: UnitType) = Stack("S1", 2.0, 1.0, 1.0, "Pine", 100L, "M1", "U1", "B", unit, 3L)

    /**
     * The data position must be reset to 0 before reading, or the creator would start reading at
     * the end of what was written. The parcel is recycled once the copy exists.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun woodAndStackSurviveParcelRoundTrip() {
        // Both a wood with a length and one whose length is null must come back equal.
        for (w in listOf(wood(5.0, UnitType.IMPERIAL), wood(null, UnitType.SI))) assertEquals(w, roundTrip(w, Wood.CREATOR))
        assertEquals(stack(UnitType.IMPERIAL), roundTrip(stack(UnitType.IMPERIAL), Stack.CREATOR))
    }

    @Test
    fun imperialValuesAreConvertedAndRounded() {
        val w = wood(5.0, UnitType.IMPERIAL)
        // 40 cm / 2.54 = 15.748, shown as 15.75 in, and 5 m × 3.28084 = 16.40 ft.
        assertEquals("15.75 in", w.diameterVerifiedString())
        assertEquals("16.4 ft", w.lengthVerifiedString())
        assertEquals("21.9", w.volumeStr()) // 0.62 m³
        val s = stack(UnitType.IMPERIAL)
        // The stack's 2 m is 6.56 ft. Volumes in cubic feet are 0.62 × 35.3147 ≈ 21.90 and 1.2 ×
        // 35.3147 ≈ 42.38.
        assertEquals("6.56 ft", s.lengthVerifiedString())
        assertEquals("42.38", s.volumeStr()) // 1.2 m³
    }

    @Test
    fun metricValuesStayUnchanged() {
        val w = wood(5.0, UnitType.SI)
        assertEquals("40.0 cm", w.diameterVerifiedString())
        assertEquals("5.0 m", w.lengthVerifiedString())
        assertEquals("0.62", w.volumeStr())
        // A wood with no length has no volume and shows "--".
        assertEquals("--", wood(null, UnitType.SI).volumeStr())
        assertEquals("2.0 m", stack(UnitType.SI).lengthVerifiedString())
        assertEquals("1.2", stack(UnitType.SI).volumeStr())
    }
}
