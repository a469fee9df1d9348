/*
 * Event carrying a species name and its position in a list.
 */
package app.measure

data class SpeciesToSet(val name: String, val position: Int) : MeasureEvent()
