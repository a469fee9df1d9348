/*
 * Measure is a Destination that carries a measure's id and timestamp.
 */
package app.model

data class Measure(val measureId: String, val measureTimestamp: Long) : Destination
