package com.valtator.voicecaliper.internal.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.RoomOpenHelper.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.caltevel.MeasureBinding
import app.caltevel.StackDaoImpl
import app.caltevel.StandingWoodDao
import app.caltevel.ToolbarController
import app.caltevel.WoodDao

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDb_Impl : AppDb() {
    /**
     * Each DAO is built on first use and then reused for the life of this database instance.
     */
    private val _woodDao: Lazy<WoodDao> = lazy {
        WoodDao(this)
    }

    private val _standingDao: Lazy<StandingWoodDao> = lazy {
        StandingWoodDao(this)
    }

    private val _stackDao: Lazy<StackDaoImpl> = lazy {
        StackDaoImpl(this)
    }

    private val _speciesDao: Lazy<ToolbarController> = lazy {
        ToolbarController(this)
    }

    private val _qualityDao: Lazy<MeasureBinding> = lazy {
        MeasureBinding(this)
    }

    protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Room version 2 schema; both hash arguments must match the value written into
        // room_master_table, or opening an existing file fails its identity check.
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
            public override fun createAllTables(connection: SupportSQLiteDatabase): Unit {
                createTables(connection)
            }

            // Used for destructive fallback; drop order is free because no table declares a
            // foreign key.
            public override fun dropAllTables(connection: SupportSQLiteDatabase): Unit {
                connection.execSQL("DROP TABLE IF EXISTS `wood`")
                connection.execSQL("DROP TABLE IF EXISTS `tree`")
                connection.execSQL("DROP TABLE IF EXISTS `quality_class`")
                connection.execSQL("DROP TABLE IF EXISTS `species`")
                connection.execSQL("DROP TABLE IF EXISTS `stack`")
            }

            public override fun onCreate(connection: SupportSQLiteDatabase): Unit {
                // Runs the callbacks given to the builder, such as the one that seeds the tables.
                mCallbacks?.forEach { it.onCreate(connection) }
            }

            public override fun onOpen(connection: SupportSQLiteDatabase): Unit {
                // Sets up change tracking on every open so observers of these tables are notified
                // after writes.
                internalInitInvalidationTracker(connection)
            }

            public override fun onPreMigrate(connection: SupportSQLiteDatabase): Unit {
                // Removes full-text sync triggers before a migration runs; no FTS tables exist
                // here, so the shadow table map stays empty.
                dropFtsSyncTriggers(connection)
            }

            public override fun onPostMigrate(connection: SupportSQLiteDatabase): Unit {
            }

            public override fun onValidateSchema(connection: SupportSQLiteDatabase): ValidationResult =
                validateTables(connection)
        }, "3d0388fade9780604b66ac89bd55abc2", "3d0388fade9780604b66ac89bd55abc2")
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                        .callback(_openCallback).build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * Lists the five tables whose writes are tracked; a new table left out here would never notify
     * observers.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
        return InvalidationTracker(
            this,
            _shadowTablesMap,
            _viewTables,
            "wood",
            "tree",
            "quality_class",
            "species",
            "stack"
        )
    }

    /**
     * All five deletes run in one transaction, so a failure partway leaves every table unchanged.
     */
    public override fun clearAllTables(): Unit {
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `wood`")
            _db.execSQL("DELETE FROM `tree`")
            _db.execSQL("DELETE FROM `quality_class`")
            _db.execSQL("DELETE FROM `species`")
            _db.execSQL("DELETE FROM `stack`")
            super.setTransactionSuccessful()
        } finally {
            // Always ends the transaction; without setTransactionSuccessful reached, the deletes
            // are rolled back.
            super.endTransaction()
        }
    }

    /**
     * Maps each DAO to the converters it needs so Room can check they were supplied when building
     * the database.
     */
    protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = mutableMapOf()
        _typeConvertersMap.put(WoodDao::class.java, emptyList())
        _typeConvertersMap.put(StandingWoodDao::class.java, emptyList())
        _typeConvertersMap.put(StackDaoImpl::class.java, emptyList())
        _typeConvertersMap.put(ToolbarController::class.java, emptyList())
        _typeConvertersMap.put(MeasureBinding::class.java, emptyList())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns one migration entry, MigrationPlaceHolder, regardless of the specs passed in.
     */
    public override
            fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        _autoMigrations.add(MigrationPlaceHolder())
        return _autoMigrations
    }

    /**
     * Repeated calls return the same WoodDao instance through the lazy holder.
     */
    public override fun woodDao(): WoodDao = _woodDao.value

    public override fun standingDao(): StandingWoodDao = _standingDao.value

    public override fun stackDao(): StackDaoImpl = _stackDao.value

    public override fun speciesDao(): ToolbarController = _speciesDao.value

    public override fun qualityDao(): MeasureBinding = _qualityDao.value

    companion object {

        @JvmStatic
        fun createTables(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `wood` (`woodId` TEXT NOT NULL, `diameter` REAL NOT NULL, `length` REAL, `species` TEXT NOT NULL, `measureTimestampSec` INTEGER NOT NULL, `measureId` TEXT NOT NULL, `userId` TEXT NOT NULL, `quality` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `tree` (`woodId` TEXT NOT NULL, `diameter` REAL NOT NULL, `height` REAL, `species` TEXT NOT NULL, `measureTimestampSec` INTEGER NOT NULL, `measureId` TEXT NOT NULL, `userId` TEXT NOT NULL, `quality` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `quality_class` (`name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `species` (`name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `stack` (`stackId` TEXT NOT NULL, `length` REAL NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `species` TEXT NOT NULL, `measureTimestampSec` INTEGER NOT NULL, `measureId` TEXT NOT NULL, `userId` TEXT NOT NULL, `quality` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
            // Row 42 is the single fixed row that stores the schema identity hash; INSERT OR
            // REPLACE keeps it unique across repeated creation.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // The identity hash must match the one the database class expects, or the schema is
            // treated as changed on open.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3d0388fade9780604b66ac89bd55abc2')")
        }

        @JvmStatic
        fun validateTables(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
            val map1 = HashMap<String, TableInfo.Column>(9)
            map1["woodId"] = TableInfo.Column("woodId", "TEXT", true, 0, null, 1)
            map1["diameter"] = TableInfo.Column("diameter", "REAL", true, 0, null, 1)
            // The only nullable column in wood, matching the CREATE statement where length has no
            // NOT NULL.
            map1["length"] = TableInfo.Column("length", "REAL", false, 0, null, 1)
            map1["species"] = TableInfo.Column("species", "TEXT", true, 0, null, 1)
            map1["measureTimestampSec"] = TableInfo.Column(
                "measureTimestampSec",
                "INTEGER",
                true,
                0,
                null,
                1
            )
            map1["measureId"] = TableInfo.Column("measureId", "TEXT", true, 0, null, 1)
            map1["userId"] = TableInfo.Column("userId", "TEXT", true, 0, null, 1)
            map1["quality"] = TableInfo.Column("quality", "TEXT", true, 0, null, 1)
            // Primary key position 1 marks id as the sole key column; all other columns use 0.
            map1["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)

            // Tables are expected to have no foreign keys and no indices; adding either to the
            // schema requires changing these sets too.
            val woodExpected = TableInfo("wood", map1, HashSet(0), HashSet(0))
            val woodFound = TableInfo.read(db, "wood")
            // The first mismatching table ends validation, so later tables are not checked and
            // only one difference is reported.
            if (woodExpected != woodFound) {
                return RoomOpenHelper.ValidationResult(
                    false,
                    """wood(com.valtator.voicecaliper.internal.db.WoodLying).
 Expected:
$woodExpected
 Found:
$woodFound"""
                )
            }
            val map2 = HashMap<String, TableInfo.Column>(9)
            map2["woodId"] = TableInfo.Column("woodId", "TEXT", true, 0, null, 1)
            map2["diameter"] = TableInfo.Column("diameter", "REAL", true, 0, null, 1)
            map2["height"] = TableInfo.Column("height", "REAL", false, 0, null, 1)
            map2["species"] = TableInfo.Column("species", "TEXT", true, 0, null, 1)
            map2["measureTimestampSec"] = TableInfo.Column(
                "measureTimestampSec",
                "INTEGER",
                true,
                0,
                null,
                1
            )
            map2["measureId"] = TableInfo.Column("measureId", "TEXT", true, 0, null, 1)
            map2["userId"] = TableInfo.Column("userId", "TEXT", true, 0, null, 1)
            map2["quality"] = TableInfo.Column("quality", "TEXT", true, 0, null, 1)
            map2["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)

            val treeExpected = TableInfo("tree", map2, HashSet(0), HashSet(0))
            val treeFound = TableInfo.read(db, "tree")
            if (treeExpected != treeFound) {
                return RoomOpenHelper.ValidationResult(
                    false,
                    """tree(com.valtator.voicecaliper.internal.db.WoodStanding).
 Expected:
$treeExpected
 Found:
$treeFound"""
                )
            }
            val map3 = HashMap<String, TableInfo.Column>(2)
            map3["name"] = TableInfo.Column("name", "TEXT", true, 0, null, 1)
            map3["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)

            val qualityExpected = TableInfo("quality_class", map3, HashSet(0), HashSet(0))
            val qualityFound = TableInfo.read(db, "quality_class")
            if (qualityExpected != qualityFound) {
                return RoomOpenHelper.ValidationResult(
                    false,
                    """quality_class(com.valtator.voicecaliper.internal.db.QualityClass).
 Expected:
$qualityExpected
 Found:
$qualityFound"""
                )
            }
            val map4 = HashMap<String, TableInfo.Column>(2)
            map4["name"] = TableInfo.Column("name", "TEXT", true, 0, null, 1)
            map4["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)

            val speciesExpected = TableInfo("species", map4, HashSet(0), HashSet(0))
            val speciesFound = TableInfo.read(db, "species")
            if (speciesExpected != speciesFound) {
                return RoomOpenHelper.ValidationResult(
                    false,
                    """species(com.valtator.voicecaliper.internal.db.CustomSpecies).
 Expected:
$speciesExpected
 Found:
$speciesFound"""
                )
            }
            val map5 = HashMap<String, TableInfo.Column>(10)
            map5["stackId"] = TableInfo.Column("stackId", "TEXT", true, 0, null, 1)
            map5["length"] = TableInfo.Column("length", "REAL", true, 0, null, 1)
            map5["height"] = TableInfo.Column("height", "REAL", true, 0, null, 1)
            map5["width"] = TableInfo.Column("width", "REAL", true, 0, null, 1)
            map5["species"] = TableInfo.Column("species", "TEXT", true, 0, null, 1)
            map5["measureTimestampSec"] = TableInfo.Column(
                "measureTimestampSec",
                "INTEGER",
                true,
                0,
                null,
                1
            )
            map5["measureId"] = TableInfo.Column("measureId", "TEXT", true, 0, null, 1)
            map5["userId"] = TableInfo.Column("userId", "TEXT", true, 0, null, 1)
            map5["quality"] = TableInfo.Column("quality", "TEXT", true, 0, null, 1)
            map5["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, 1)

            val stackExpected = TableInfo("stack", map5, HashSet(0), HashSet(0))
            val stackFound = TableInfo.read(db, "stack")
            if (stackExpected != stackFound) {
                return RoomOpenHelper.ValidationResult(
                    false,
                    """stack(com.valtator.voicecaliper.internal.db.WoodStack).
 Expected:
$stackExpected
 Found:
$stackFound"""
                )
            }
            // Reached only when all five tables match their expected definitions.
            return RoomOpenHelper.ValidationResult(true, null)
        }
    }
}
