/*
 * Starts EventCollector each time the lifecycle owner reaches RESUMED and cancels it when the
 * owner drops below that state. Required-flag updates therefore reach the activity only while it
 * is resumed, and repeatOnLifecycle returns once the lifecycle is destroyed.
 */
package app.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valtator.voicecaliper.MainActivity
import kotlinx.coroutines.CoroutineScope

// Combined lifecycle and collection wrapper for events
class LifecycleEventCollector(
  val lifecycleOwner: LifecycleOwner,
  val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    lifecycleOwner.lifecycle.repeatOnLifecycle(
      Lifecycle.State.RESUMED,
      EventCollector(activity)
    )
  }
}
