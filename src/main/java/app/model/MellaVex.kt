/*
 * MellaVex is a Destination that carries only a measure id.
 */
package app.model

data class MellaVex(val measureId: String) : Destination
