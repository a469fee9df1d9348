/*
 * Builds each container object on demand, choosing what to construct by the integer id the
 * container gave its provider. Ids 0 to 3 map to the user repository, settings store, context
 * provider and Room database, and any other id throws AssertionError. The result is cast to T
 * without a check, so the container's later cast must match the type that id produces.
 */
package app.di

import android.content.Context
import androidx.room.Room
import com.valtator.voicecaliper.internal.db.AppDb
import com.google.firebase.database.FirebaseDatabase
import cxcontext.CxContextProvider
import module.AppDbCallback
import app.account.UserRepository
import app.model.SettingsStore
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Provider

// Creates the dependency selected by id for the container's providers
class DependencyProvider<T>(
  val container: AppContainer, val id: Int
) : Provider<T> {
  @Suppress("UNCHECKED_CAST")
  override fun get(): T {
    return when (id) {
      0 -> {
        val localStore: SettingsStore = container.localStore.get() as SettingsStore
        val cxContextProvider: CxContextProvider = container.cxContext.get() as CxContextProvider
        val instance: FirebaseDatabase = FirebaseDatabase.getInstance()
        // Firebase accepts this setting only before the instance is used for anything else, so it
        // runs straight after getInstance.
        instance.setPersistenceEnabled(true)
        UserRepository(instance, localStore, cxContextProvider) as T
      }

      1 -> {
        val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
        SettingsStore(context) as T
      }

      2 -> {
        CxContextProvider() as T
      }

      3 -> {
        val context: Context = ApplicationContextModule_ProvideContextFactory.provideContext(container.applicationContextModule)
        // The callback is registered before build(), so it is attached when the database is first
        // created or opened.
        Room.databaseBuilder(context, AppDb::class.java, "VoiceCaliperAppDb")
          .addCallback(AppDbCallback())
          .build() as T
      }

      else -> throw AssertionError(id)
    }
  }
}
