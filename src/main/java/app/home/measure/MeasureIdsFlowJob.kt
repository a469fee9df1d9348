/*
 * Picks a query by lying wood type, woodDao for logs and stackDao for stacks, each filtered by the
 * current user's id, and forwards every list that query emits into measureCollector.
 */
package app.home.measure

import app.account.UserRepository
import com.valtator.voicecaliper.internal.LyingWoodType
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Emits the current user's distinct measure ids for the selected lying wood type
class MeasureIdsFlowJob(
  val measureCollector: FlowCollector<List<String>>,
  val viewModel: MeasureSourceViewModel,
  val repository: UserRepository,
) {

  /**
   * value must be a LyingWoodType or the cast throws; the when has no else branch, so it must
   * cover every constant.
   */
  suspend fun run(value: Any) {
    val flow = when(value as LyingWoodType) {
      LyingWoodType.LOG -> {
        viewModel.woodDao.loadWoods(
          userId = repository.getCurrentUserId()
        )
      }
      LyingWoodType.STACK -> {
        viewModel.stackDao.findByMeasureAndUser(
            userId = repository.getCurrentUserId()
        )
      }
    }
    // Suspends for as long as the chosen query flow keeps emitting.
    measureCollector.emitAll(flow)
  }
}
