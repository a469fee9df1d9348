/*
 * Collects the view model's requiredFlag flow and hands each value to MainActivityCollector with
 * selector 1. It returns only when the flow completes or the coroutine is cancelled.
 */
package app.di

import com.valtator.voicecaliper.MainActivity
import kotlinx.coroutines.CoroutineScope

// Coroutine for collecting the view model's event updates
class EventCollector(
  val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val viewModel: VersionCheckViewModel = activity.viewModel
    viewModel.requiredFlag.collect(MainActivityCollector(activity, 1))
  }
}
