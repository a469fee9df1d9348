/*
 * Keeps references to the users, sessions, keys and config nodes and a RegistrationState flow. The
 * listener and lambda classes in this package update that flow. Construction immediately starts a
 * read of the signed-in user's node through AccountStatusListener, passing the current epoch
 * second. resetState clears session verification and repeats that read. signOut resets the state
 * to defaults and clears the settings store in the background.
 */
package app.account

import app.db.AccountStatusListener
import app.model.SettingsStore
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.valtator.voicecaliper.internal.access.VcConfig
import cxcontext.CxContextProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import java.time.ZonedDateTime
import java.util.Objects
import kotlin.coroutines.suspendCoroutine
import util.ViewUtils

class UserRepository(
    database: FirebaseDatabase,
    store: SettingsStore,
    val contextProvider: CxContextProvider,
) {
    val configRef: DatabaseReference
    val keysRef: DatabaseReference
    val sessionsRef: DatabaseReference
    val store: SettingsStore
    /**
     * Left non-private because UserRegistrationLambda and other package classes write it directly.
     * Readers use state.
     */
    val _state: MutableStateFlow<RegistrationState> = MutableStateFlow(RegistrationState())
    public val state: StateFlow<RegistrationState> = _state

    val usersRef: DatabaseReference

    init {
        this.store = store
        usersRef = database.getReference("users")
        sessionsRef = database.getReference("sessions")
        keysRef = database.getReference("keys")
        configRef = database.getReference("config")
        // Must stay after every reference assignment, because AccountStatusListener receives this
        // repository while its fields are already in use.
        loadAccountStatus()
    }

    public fun isLoggedIn(): Boolean {
        val user = FirebaseAuth.getInstance().currentUser
        Objects.toString(user)
        ViewUtils.broadcast()
        return user != null
    }

    public fun resetState() {
        _state.update { previous ->
            previous.copy(isSessionVerified = false)
        }
        loadAccountStatus()
    }

    public fun loadAccountStatus() {
        val user = FirebaseAuth.getInstance().currentUser
        // With no signed-in user nothing is read, and the state keeps its current values.
        if (user == null) {
            return
        } else {
            val uid = user.uid
            val currentTimestamp = ZonedDateTime.now().toEpochSecond()
            val snapshotListener = AccountStatusListener(this, currentTimestamp)
            val dbRef = usersRef.child(uid)
            dbRef.addListenerForSingleValueEvent(snapshotListener)
            return
        }
    }

    /** Signs out, forgets the account state and clears the local settings store. */
    public fun signOut() {
        FirebaseAuth.getInstance().signOut()
        _state.value = RegistrationState()
        // A fresh scope on the provider's dispatcher is tied to no lifecycle. signOut returns
        // before the store is cleared.
        CoroutineScope(contextProvider.dispatcher).launch { SettingsClearer(this@UserRepository).clear() }
    }

    /** The stored `config` node, or null when there is none or the read is cancelled. */
    public suspend fun fetchConfig(): VcConfig? =
        suspendCoroutine { configRef.addListenerForSingleValueEvent(SnapshotContinuationListener(it)) }

    public fun getCurrentUserId(): String {
        val current = FirebaseAuth.getInstance().currentUser
        // Returns "guest" when nobody is signed in.
        return current?.uid ?: "guest"
    }
}
