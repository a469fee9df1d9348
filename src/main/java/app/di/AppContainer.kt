package app.di

import com.valtator.voicecaliper.internal.AppType
import com.valtator.voicecaliper.internal.UnitType
import com.valtator.voicecaliper.internal.db.AppDb
import dao.CaliperDao
import dao.HistoryDao
import dao.ReadingDao
import dao.SessionDao
import app.caltevel.WoodDao
import kotlinx.coroutines.runBlocking
import module.AppTypeLoader
import module.UnitTypeLoader
import store.LocalStore

class AppContainer(val applicationContextModule: e0.m_2) :
  AppInjector,
  n2.a_2,
  q2.c_2,
  s2.a_2 {
  /**
   * Each provider is created with id matching a branch of DependencyProvider.get; the id, not the
   * field name, decides what is built.
   */
  val singletonCImpl: AppContainer = this

  val localStore: t2.c_2<Any> = t2.a_2.a(
    DependencyProvider<Any>(
      container = this@AppContainer, id = 1
    )
  )

  val cxContext: t2.c_2<Any> = t2.a_2.a(
    DependencyProvider<Any>(
      container = this@AppContainer, id = 2
    )
  )

  /**
   * Builds through id 0, which reads localStore and cxContext first, so those two must stay usable
   * when this provider is first resolved.
   */
  val firebase: t2.c_2<Any> = t2.a_2.a(
    DependencyProvider<Any>(
      container = this@AppContainer, id = 0
    )
  )

  val appDb: t2.c_2<Any> = t2.a_2.a(
    DependencyProvider<Any>(
      container = this@AppContainer, id = 3
    )
  )

  companion object {
    @JvmStatic
    fun appType(container: AppContainer): AppType {
      val localStore: LocalStore = container.localStore.get() as LocalStore
      // Blocks the calling thread until the loader reads the stored app type from LocalStore;
      // calling this on the main thread stalls it for the read.
      val type: AppType = runBlocking(AppTypeLoader(localStore)) as AppType
      f.a_2.c(type)
      return type
    }

    @JvmStatic
    fun caliperDao(container: AppContainer): CaliperDao {
      // Every DAO accessor shares the one database from appDb rather than opening its own.
      val db: AppDb = container.appDb.get() as AppDb
      val dao: CaliperDao = db.caliperDao()
      f.a_2.c(dao)
      return dao
    }

    @JvmStatic
    fun woodDao(container: AppContainer): WoodDao {
      val db: AppDb = container.appDb.get() as AppDb
      val dao: WoodDao = db.woodDao()
      f.a_2.c(dao)
      return dao
    }

    @JvmStatic
    fun unitType(container: AppContainer): UnitType {
      val localStore: LocalStore = container.localStore.get() as LocalStore
      // Blocks like appType until the stored unit type is read.
      val type: UnitType = runBlocking(UnitTypeLoader(localStore)) as UnitType
      f.a_2.c(type)
      return type
    }

    @JvmStatic
    fun sessionDao(container: AppContainer): SessionDao {
      val db: AppDb = container.appDb.get() as AppDb
      val dao: SessionDao = db.sessionDao()
      f.a_2.c(dao)
      return dao
    }

    @JvmStatic
    fun historyDao(container: AppContainer): HistoryDao {
      val db: AppDb = container.appDb.get() as AppDb
      val dao: HistoryDao = db.historyDao()
      f.a_2.c(dao)
      return dao
    }

    @JvmStatic
    fun readingDao(container: AppContainer): ReadingDao {
      val db: AppDb = container.appDb.get() as AppDb
      val dao: ReadingDao = db.readingDao()
      f.a_2.c(dao)
      return dao
    }
  }
}
