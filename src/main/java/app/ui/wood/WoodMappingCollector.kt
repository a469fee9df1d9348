/*
 * Turns each emitted list of database rows into a list of Wood for the downstream collector,
 * keeping the same order. With kind 0 the elements must be WoodStanding and go through
 * standingToWood; with any other kind they must be WoodLying and go through lyingToWood. Both
 * conversions use the view model's unit type. An element of the wrong type throws
 * ClassCastException.
 */
package app.ui.wood

import com.valtator.voicecaliper.internal.Wood
import com.valtator.voicecaliper.internal.db.WoodLying
import com.valtator.voicecaliper.internal.db.WoodStanding
import kotlinx.coroutines.flow.FlowCollector

internal class WoodMappingCollector(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: MellaVexViewModel,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(it: Any?) {
        when (kind) {
            0 -> {
                downstream.emit(
                    (it as List<*>).map { standing ->
                        Wood.standingToWood(
                            standing as WoodStanding,
                            viewModel.unitType,
                        )
                    },
                )
            }
            else -> {
                downstream.emit(
                    (it as List<*>).map { lying ->
                        Wood.lyingToWood(
                            lying as WoodLying,
                            viewModel.unitType,
                        )
                    },
                )
            }
        }
    }
}
