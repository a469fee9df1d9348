/*
 * Holds the app-wide objects as lazily built, memoized providers and hands out settings values and
 * database DAOs through static accessors. Each provider field wraps a DependencyProvider with a
 * numeric id in DoubleCheck. The first get() builds the object through DependencyProvider's id
 * switch, and later calls return that same instance. The accessors pull the settings store or the
 * Room database from these providers, cast the untyped result to its concrete type and check it
 * for null before returning it. retainedComponentBuilder hands out ScopedComponent instances bound
 * to this container.
 */
package app.di

import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.db.AppDb
import app.caltevel.QualityClassDao
import app.caltevel.StackDaoImpl
import app.caltevel.StandingWoodDao
import app.caltevel.SpeciesDao
import app.caltevel.WoodDao
import app.model.SettingsStore
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import kotlinx.coroutines.runBlocking

class AppContainer(val applicationContextModule: ApplicationContextModule) :
  FragmentGetContextFix.FragmentGetContextFixEntryPoint,
  HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
  GeneratedComponent {
  /**
   * Self-reference that exposes this same container under a second name.
   */
  val singletonCImpl: AppContainer = this

  /**
   * Id 1 builds a SettingsStore from the application context. It is shared by the app-type and
   * unit-type accessors and by the user repository.
   */
  @JvmField
  val localStore: Provider<Any> = DoubleCheck.provider<Any>(
    DependencyProvider<Any>(
      container = this@AppContainer, id = 1
    )
  )

  /**
   * Id 2 builds a CxContextProvider, which the user repository reads on its creation.
   */
  @JvmField
  val cxContext: Provider<Any> = DoubleCheck.provider<Any>(
    DependencyProvider<Any>(
      container = this@AppContainer, id = 2
    )
  )

  /**
   * Id 0 builds the UserRepository. Nothing is created until the first get(), so localStore and
   * cxContext are read only at that point.
   */
  @JvmField
  val userRepository: Provider<Any> = DoubleCheck.provider<Any>(
    DependencyProvider<Any>(
      container = this@AppContainer, id = 0
    )
  )

  /**
   * Id 3 builds the Room AppDb, and every DAO accessor below reads from that single database
   * instance.
   */
  @JvmField
  val appDb: Provider<Any> = DoubleCheck.provider<Any>(
    DependencyProvider<Any>(
      container = this@AppContainer, id = 3
    )
  )

  /**
   * Every call returns an empty set, so no flag values are supplied.
   */
  override fun getDisableFragmentGetContextFix(): Set<Boolean> = emptySet()

  /**
   * Each build() creates a new ScopedComponent tied to this container. savedStateHandleHolder
   * ignores the holder and returns the builder so calls can be chained.
   */
  override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = object : ActivityRetainedComponentBuilder {
    override fun savedStateHandleHolder(holder: SavedStateHandleHolder) = this

    override fun build(): ActivityRetainedComponent = ScopedComponent(this@AppContainer)
  }

  companion object {
    @JvmStatic
    fun getAppType(container: AppContainer): AppType {
      val localStore: SettingsStore = container.localStore.get() as SettingsStore
      // Blocks the calling thread until the stored app type is read from the settings store;
      // calling this on the main thread stalls it for the read.
      val type: AppType = runBlocking { localStore.getAppType() }
      // Throws instead of passing a null stored value on to the caller.
      Preconditions.checkNotNullFromProvides(type)
      return type
    }

    @JvmStatic
    fun getQualityDao(container: AppContainer): QualityClassDao {
      val db: AppDb = container.appDb.get() as AppDb
      val dao: QualityClassDao = db.qualityDao()
      Preconditions.checkNotNullFromProvides(dao)
      return dao
    }

    /**
     * Returns the stack DAO straight from the shared database, with no separate null check.
     */
    @JvmStatic
    fun getStackDao(container: AppContainer): StackDaoImpl = (container.appDb.get() as AppDb).stackDao()

    /**
     * Has the same body as getWoodDao, so both return db.woodDao() from the same database
     * instance.
     */
    @JvmStatic
    fun woodDao(container: AppContainer): WoodDao {
      val db: AppDb = container.appDb.get() as AppDb
      val dao: WoodDao = db.woodDao()
      Preconditions.checkNotNullFromProvides(dao)
      return dao
    }

    @JvmStatic
    fun getUnitType(container: AppContainer): UnitType {
      val localStore: SettingsStore = container.localStore.get() as SettingsStore
      // Blocks the calling thread for the read, just as getAppType does.
      val type: UnitType = runBlocking { localStore.getUnitType() }
      Preconditions.checkNotNullFromProvides(type)
      return type
    }

    @JvmStatic
    fun getSpeciesDao(container: AppContainer): SpeciesDao {
      val db: AppDb = container.appDb.get() as AppDb
      val dao: SpeciesDao = db.speciesDao()
      Preconditions.checkNotNullFromProvides(dao)
      return dao
    }

    @JvmStatic
    fun getWoodDao(container: AppContainer): WoodDao {
      val db: AppDb = container.appDb.get() as AppDb
      val dao: WoodDao = db.woodDao()
      Preconditions.checkNotNullFromProvides(dao)
      return dao
    }

    @JvmStatic
    fun getStandingDao(container: AppContainer): StandingWoodDao {
      val db: AppDb = container.appDb.get() as AppDb
      val dao: StandingWoodDao = db.standingDao()
      Preconditions.checkNotNullFromProvides(dao)
      return dao
    }
  }
}
