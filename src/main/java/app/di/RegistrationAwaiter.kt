package app.di

import com.valtator.voicecaliper.MainActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import registration.InstallationIdCallback
import registration.InstallationIdListener
import registration.RegistrationFailureListener

// Coroutine to wait for registration status
class RegistrationAwaiter(
  val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val registrationManager = activity.registrationManager
    suspendCoroutine<Boolean> { continuation ->
      if (!registrationManager.status.value.registered && registrationManager.canRegister()) {
        val task: Task<String> = FirebaseInstallations.getInstance().id
          .addOnFailureListener(RegistrationFailureListener(continuation))
        val callback = InstallationIdCallback(continuation, registrationManager)
        // On success the callback resumes, after passing the id on to the registration manager.
        task.addOnSuccessListener(InstallationIdListener(callback))
      } else {
        continuation.resume(true)
      }
    }
  }
}
