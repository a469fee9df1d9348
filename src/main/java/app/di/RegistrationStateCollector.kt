/*
 * Collects the registration manager's state and passes each value through two nested
 * TransformCollector stages. The outer stage has id 0 and the inner one id 1, and the value then
 * reaches MainActivityCollector with selector 2.
 */
package app.di

import com.valtator.voicecaliper.MainActivity
import kotlinx.coroutines.CoroutineScope

// Coroutine for collecting registration state
class RegistrationStateCollector(
  val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val registrationManager = activity.registrationManager
    val collector = MainActivityCollector(activity, 2)
    registrationManager.state.collect(
      TransformCollector(TransformCollector(collector, 1), 0)
    )
  }
}
