/*
 * StackMeasure is a Destination that carries a stack measure's id and timestamp.
 */
package app.model

data class StackMeasure(val measureId: String, val measureTimestamp: Long) : Destination
