package app.di

import android.content.Context
import androidx.room.Room
import com.valtator.voicecaliper.internal.db.AppDb
import com.google.firebase.database.FirebaseDatabase
import cxcontext.CxContextProvider
import module.AppDbCallback
import registration.RegistrationManager
import store.LocalStore
import app.model.SettingsStore

// Creates the dependency selected by id for the container's providers
class DependencyProvider<T>(
  val container: AppContainer, val id: Int
) : t2.c_2<T> {
  @Suppress("UNCHECKED_CAST")
  override fun get(): T {
    val container: AppContainer = container
    // Ids map to the providers built in AppContainer: 0 registration, 1 settings, 2 context, 3
    // database; any other id is a wiring error and throws.
    return when (id) {
      0 -> {
        val localStore: LocalStore = container.localStore.get() as LocalStore
        val cxContextProvider: CxContextProvider = container.cxContext.get() as CxContextProvider
        val instance: FirebaseDatabase = FirebaseDatabase.getInstance()
        // Persistence must be enabled before this database instance is first used; the Firebase
        // SDK rejects the call afterwards, so this stays ahead of building the manager.
        instance.setPersistenceEnabled(true)
        RegistrationManager(instance, localStore, cxContextProvider) as T
      }

      1 -> {
        val context: Context = container.applicationContextModule.a
        f.a_2.c(context)
        SettingsStore(context) as T
      }

      2 -> {
        CxContextProvider() as T
      }

      3 -> {
        val context: Context = container.applicationContextModule.a
        f.a_2.c(context)
        // Opens the database file "VoiceCaliperAppDb"; changing the name starts from an empty
        // database.
        Room.databaseBuilder(context, AppDb::class.java, "VoiceCaliperAppDb")
          .addCallback(AppDbCallback())
          .build() as T
      }

      else -> throw AssertionError(id)
    }
  }
}
