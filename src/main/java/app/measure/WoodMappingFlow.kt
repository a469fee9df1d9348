/*
 * Converts each list of database entities into a list of Wood values in the view model's unit type
 * and hands it downstream as one emission, so an empty list goes on as an empty list. Kind 0
 * treats entries as standing woods and any other kind as lying woods.
 */
package app.measure

import com.valtator.voicecaliper.internal.Wood
import com.valtator.voicecaliper.internal.db.WoodLying
import com.valtator.voicecaliper.internal.db.WoodStanding
import kotlinx.coroutines.flow.FlowCollector

class WoodMappingFlow(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: MeasureViewModel,
    private val kind: Int
) : FlowCollector<List<Any?>> {

    override suspend fun emit(entities: List<Any?>) {
        when (kind) {
            0 -> {
                val unit = viewModel.unitType
                // Every entry must match the kind or the cast throws ClassCastException, and
                // unitType is read anew on each emission.
                downstream.emit(entities.map { Wood.standingToWood(it as WoodStanding, unit) })
            }
            else -> {
                val unit = viewModel.unitType
                downstream.emit(entities.map { Wood.lyingToWood(it as WoodLying, unit) })
            }
        }
    }
}
