/*
 * Starts StateCollector whenever the lifecycle owner is RESUMED and cancels it when the owner
 * leaves that state. dateDisplay updates therefore reach the activity only while it is resumed.
 */
package app.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valtator.voicecaliper.MainActivity
import kotlinx.coroutines.CoroutineScope

// Coroutine wrapper for lifecycle-aware state collection
class LifecycleStateCollector(
  val lifecycleOwner: LifecycleOwner,
  val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    lifecycleOwner.lifecycle.repeatOnLifecycle(
      Lifecycle.State.RESUMED,
      StateCollector(activity)
    )
  }
}
