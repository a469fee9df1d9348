/*
 * Event reporting a saved wood and the id suggested for the next one.
 */
package app.measure

data class WoodAdded(
        val woodId: String,
        val species: String,
        val diameter: String,
        val nextWoodId: String?
) : MeasureEvent()
