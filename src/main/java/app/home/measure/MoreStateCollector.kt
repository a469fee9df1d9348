/*
 * Passes each view model state to a CollectorWrapper holding binding and fragment, suspending
 * while collecting.
 */
package app.home.measure

import app.flow.CollectorWrapper
import app.caltevel.WoodDao
import com.valtator.voicecaliper.ui.home.MoreFragment

internal suspend fun collectMoreState(fragment: MoreFragment, binding: WoodDao) {
    val viewModel = fragment.viewModel.value
    viewModel.state.collect(CollectorWrapper(7, binding, fragment))
}
