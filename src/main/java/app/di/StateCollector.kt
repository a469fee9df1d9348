/*
 * Collects the view model's dateDisplay flow and hands each value to MainActivityCollector with
 * selector 0. It runs until the flow completes or the coroutine is cancelled.
 */
package app.di

import com.valtator.voicecaliper.MainActivity
import kotlinx.coroutines.CoroutineScope

// Coroutine for collecting the view model's state updates
class StateCollector(
  val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val viewModel: VersionCheckViewModel = activity.viewModel
    viewModel.dateDisplay.collect(MainActivityCollector(activity, 0))
  }
}
