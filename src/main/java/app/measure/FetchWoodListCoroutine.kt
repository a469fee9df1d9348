package app.measure

import com.valtator.voicecaliper.internal.db.WoodStanding
import kotlinx.coroutines.flow.firstOrNull

/**
 * Returns the first emitted wood list, or empty if none arrives.
 */
suspend fun MeasureViewModel.fetchWoodList(): List<WoodStanding> =
    this.woodList.firstOrNull() ?: emptyList()
