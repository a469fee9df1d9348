/*
 * Exercises UserRepository and LoginViewModel against the Firebase auth and database instances
 * under Robolectric. Each flow attaches the same task listeners the screens attach, then drains
 * the main looper so those listeners run before any assertion. The register and signIn helpers set
 * the form state first and then start the Firebase task. After that the tests check the view
 * model's authState, state and errors flows. Every test starts signed out. Several tests read
 * getCurrentUserId() right after registering, so they rely on registration leaving the new user
 * signed in.
 */
package app.account

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.model.SettingsStore
import auth.AuthState
import auth.AuthTaskListener
import auth.LoginError
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.valtator.voicecaliper.internal.access.UserData
import cxcontext.CxContextProvider
import java.time.ZonedDateTime
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import loginflow.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own repository, and
     * the view models within one test share it.
     */
    private val repository = UserRepository(
        FirebaseDatabase.getInstance(), SettingsStore(ApplicationProvider.getApplicationContext()), CxContextProvider(),
    )

    /**
     * Runs the tasks queued on the main looper. Task listeners added without an executor are
     * posted there, so an assertion made before this call would see the state from before the
     * callback.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Clears any session left by an earlier test, so isLoggedIn and getCurrentUserId cannot report
     * a stale user.
     */
    @Before
    fun signedOut() = FirebaseAuth.getInstance().signOut()

    /** The login form's registration request, as ActionClickListener kind 8 sends it. */
    private fun register(vm: LoginViewModel, email: String, password: String) {
        // Sets isLoading to true before the request, so the test can check afterwards that the
        // listener cleared it.
        vm.state.update { it.copy(isLogin = false, isLoading = true) }
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password).addOnCompleteListener(AuthTaskListener(vm, 2))
        idle()
    }

    /** The login form's sign-in request, as ActionClickListener kind 8 sends it (DispatchLambda 4 on success). */
    private fun signIn(vm: LoginViewModel, email: String, password: String) {
        vm.state.update { it.copy(isLoading = true) }
        FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(AuthTaskListener(vm, 0))
            .addOnFailureListener(AuthTaskListener(vm, 1))
            .addOnSuccessListener(TaskResultListener({ vm.setState(AuthState.SIGNED_IN) }, 9))
        idle()
    }

    @Test
    fun registerThenSignIn() {
        val registration = LoginViewModel(repository)
        register(registration, "ann@example.com", "secret1")
        assertEquals(AuthState.SIGNED_IN, registration.authState.value)
        assertFalse(registration.state.value.isLoading)
        // Kept so the later sign-in can be shown to restore the same account rather than create a
        // new one.
        val uid = repository.getCurrentUserId()

        repository.signOut()
        assertFalse(repository.isLoggedIn())
        val login = LoginViewModel(repository)
        signIn(login, "ann@example.com", "secret1")
        assertEquals(AuthState.SIGNED_IN, login.authState.value)
        assertEquals(uid, repository.getCurrentUserId())
    }

    @Test
    fun wrongPasswordAndTakenEmailGiveTheirErrors() = runBlocking {
        register(LoginViewModel(repository), "bob@example.com", "secret1")
        // Registration leaves the user signed in, so this sign-out is needed before the
        // wrong-password attempt.
        FirebaseAuth.getInstance().signOut()

        val login = LoginViewModel(repository)
        signIn(login, "bob@example.com", "secret2")
        // errors.first() suspends until an error is emitted, which is why this test runs inside
        // runBlocking.
        assertEquals(LoginError.SIGN_IN_FAILED, login.errors.first())
        assertFalse(login.state.value.isLoading)
        assertEquals(AuthState.SIGNED_OUT, login.authState.value)
        assertFalse(repository.isLoggedIn())

        val again = LoginViewModel(repository)
        // The same address in different letter case is expected to count as already taken.
        register(again, "BOB@example.com", "secret3")
        assertEquals(LoginError.REGISTRATION_FAILED, again.errors.first())
    }

    @Test
    fun redeemedCodeIsRefused() {
        register(LoginViewModel(repository), "cy@example.com", "secret1")
        val uid = repository.getCurrentUserId()
        // The code exists under keysRef with value 30. The test expects the check to report false,
        // grant no subscription and store no user data.
        repository.keysRef.child("CODE30").setValue(30L)
        // Stays null unless a listener calls result, so the assertion also fails if no callback
        // ran at all.
        var redeemed: Boolean? = null
        val result: (Boolean) -> Unit = { redeemed = it }

        // UpgradeFragment's "upgrade now", as ActionClickListener kind 3 sends it.
        @Suppress("UNCHECKED_CAST")
        repository.keysRef.child("CODE30").get()
            .addOnSuccessListener(TaskResultListener(ValueCheckLambda(result, "CODE30", repository, uid), 0))
            .addOnFailureListener(TaskResultListener(result as (Any?) -> Any?, 1))
        idle()

        assertEquals(false, redeemed)
        assertFalse(repository.state.value.hasActiveSubscription)
        // Starts non-null, so the later assertNull proves the read actually ran and found nothing.
        var stored: UserData? = UserData()
        repository.usersRef.child(uid).get().addOnSuccessListener { stored = it.getValue(UserData::class.java) }
        idle()
        assertNull(stored)
    }

    @Test
    fun storedUserDataGivesSubscriptionStateOnSignIn() {
        register(LoginViewModel(repository), "dee@example.com", "secret1")
        val uid = repository.getCurrentUserId()
        // Epoch seconds, with 86400 seconds in a day.
        val now = ZonedDateTime.now().toEpochSecond()
        // A start five days back with a 30-day term leaves 30 − 5 = 25 days, which is the value
        // checked below.
        repository.usersRef.child(uid).setValue(UserData(now - 5 * 86400, 30, "CODE", "1.0_29"))
        FirebaseAuth.getInstance().signOut()

        signIn(LoginViewModel(repository), "dee@example.com", "secret1")
        // The extra idle lets work posted by the sign-in callbacks finish before the subscription
        // state is read.
        idle()
        assertTrue(repository.state.value.hasActiveSubscription)
        assertEquals(25, repository.state.value.remainingSubscriptionDays)

        // Moving the start 31 days back puts the 30-day term in the past. resetState is then
        // expected to reload the data and clear hasActiveSubscription.
        repository.usersRef.child(uid).setValue(UserData(now - 31 * 86400, 30, "CODE", "1.0_29"))
        repository.resetState()
        idle()
        assertFalse(repository.state.value.hasActiveSubscription)
    }

    @Test
    fun sessionKeyIsClaimedOnceAndLocksOtherDevices() {
        register(LoginViewModel(repository), "eve@example.com", "secret1")
        val results = mutableListOf<Boolean>()
        // Wraps results.add in a Continuation, so SessionLambda reports its outcome by resuming
        // it. The idle call runs the database callbacks that produce that outcome.
        val check = { key: String ->
            SessionLambda(Continuation(EmptyCoroutineContext) { results += it.getOrThrow() }, repository).invoke(key)
            idle()
        }

        check("device-a")
        check("device-a")
        // The first claim of device-a gives false and the repeat gives true. A different key
        // afterwards is expected to lock the account.
        assertEquals(listOf(false, true), results)
        assertTrue(repository.state.value.isSessionVerified)
        assertFalse(repository.state.value.isAccountLocked)
        check("device-b")
        assertTrue(repository.state.value.isAccountLocked)
    }
}
