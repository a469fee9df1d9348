/*
 * Suspends until the session check is settled. If the registration manager reports a logged-in
 * user whose session is not yet verified, it requests the Firebase installation id and hands the
 * continuation to listeners on that task. Otherwise it resumes at once with true.
 */
package app.di

import com.valtator.voicecaliper.MainActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.installations.FirebaseInstallations
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import app.account.SessionLambda
import app.account.StateUpdaterAdapter
import registration.RegistrationFailureListener

// Coroutine to wait for registration status
class RegistrationAwaiter(
  val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val registrationManager = activity.registrationManager
    // Both task listeners receive the continuation, and the coroutine stays suspended until one of
    // them resumes it.
    suspendCoroutine<Boolean> { continuation ->
      if (!registrationManager.state.value.isSessionVerified && registrationManager.isLoggedIn()) {
        val task: Task<String> = FirebaseInstallations.getInstance().id
          .addOnFailureListener(RegistrationFailureListener(continuation))
        val callback = SessionLambda(continuation, registrationManager)
        // The success path goes through SessionLambda, which also gets the registration manager.
        task.addOnSuccessListener(StateUpdaterAdapter(callback))
      } else {
        continuation.resume(true)
      }
    }
  }
}
