/*
 * Measure event that carries an optional wood ID back to the measuring screen.
 */
package app.measure

data class CancellationSuccess(val woodId: String?) : MeasureEvent()
