/*
 * StackMellaVex is a Destination that carries only a stack measure id.
 */
package app.model

data class StackMellaVex(val measureId: String) : Destination
