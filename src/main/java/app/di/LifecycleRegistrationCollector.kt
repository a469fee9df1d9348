/*
 * Starts RegistrationStateCollector each time the lifecycle owner reaches RESUMED and cancels it
 * when the owner leaves that state. Registration state therefore reaches the activity only while
 * it is resumed.
 */
package app.di

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valtator.voicecaliper.MainActivity
import kotlinx.coroutines.CoroutineScope

// Combined lifecycle and collection wrapper for registration
class LifecycleRegistrationCollector(
  val lifecycleOwner: LifecycleOwner,
  val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // One collector instance is created here and invoked again on every resume.
    lifecycleOwner.lifecycle.repeatOnLifecycle(
      Lifecycle.State.RESUMED,
      RegistrationStateCollector(activity)
    )
  }
}
