/*
 * Defines the SQLite schema for five tables (lying wood, standing trees, stacks, species and
 * quality classes) and connects them to the AppDb base class. createOpenHelper passes a delegate
 * to RoomOpenHelper. On a fresh file the delegate creates the tables. When the database is opened,
 * it checks each table's columns against the expected layout and records the connection, so the
 * tracker from createInvalidationTracker can tell observers when any of the five tables change.
 * Each DAO accessor returns one lazily built DAO per database instance, and each DAO is given this
 * database. clearAllTables empties all five tables inside one transaction.
 */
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
import app.caltevel.QualityClassDao
import app.caltevel.StackDaoImpl
import app.caltevel.StandingWoodDao
import app.caltevel.SpeciesDao
import app.caltevel.WoodDao

@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class AppDb_Impl : AppDb() {
    /**
     * Each DAO is built on its first request and reused afterwards. Kotlin's default lazy holds a
     * lock during that first build, so two threads asking at once still share one instance.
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

    private val _speciesDao: Lazy<SpeciesDao> = lazy {
        SpeciesDao(this)
    }

    private val _qualityDao: Lazy<QualityClassDao> = lazy {
        QualityClassDao(this)
    }

    protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper calls back into this delegate. For a new file it runs createAllTables and
        // then onCreate. For an older version it runs migrations between onPreMigrate and
        // onPostMigrate. It then runs onValidateSchema, and onOpen comes last. The 2 is the schema
        // version compared with the version stored in the file.
        val _openCallback: SupportSQLiteOpenHelper.Callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
            public override fun createAllTables(connection: SupportSQLiteDatabase): Unit {
                // wood and tree share one layout, except that wood has a nullable length and tree
                // a nullable height. Species and quality are stored as plain text, with no foreign
                // key to the species or quality_class tables, so renaming a row in those tables
                // leaves existing measurements unchanged.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `wood` (`woodId` TEXT NOT NULL, `diameter` REAL NOT NULL, `length` REAL, `species` TEXT NOT NULL, `measureTimestampSec` INTEGER NOT NULL, `measureId` TEXT NOT NULL, `userId` TEXT NOT NULL, `quality` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `tree` (`woodId` TEXT NOT NULL, `diameter` REAL NOT NULL, `height` REAL, `species` TEXT NOT NULL, `measureTimestampSec` INTEGER NOT NULL, `measureId` TEXT NOT NULL, `userId` TEXT NOT NULL, `quality` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `quality_class` (`name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `species` (`name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                // Unlike wood and tree, stack has three dimensions and all of them are NOT NULL.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `stack` (`stackId` TEXT NOT NULL, `length` REAL NOT NULL, `height` REAL NOT NULL, `width` REAL NOT NULL, `species` TEXT NOT NULL, `measureTimestampSec` INTEGER NOT NULL, `measureId` TEXT NOT NULL, `userId` TEXT NOT NULL, `quality` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                // room_master_table keeps the schema identity hash in one row. INSERT OR REPLACE
                // with a fixed id means running creation again still leaves a single row. On later
                // opens the stored hash is compared with the hash passed after the delegate, and a
                // mismatch stops the open.
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3d0388fade9780604b66ac89bd55abc2')")
            }

            // Drops only the five data tables and keeps room_master_table, so a following
            // createAllTables replaces its row instead of adding a second one. This pair runs when
            // the builder allows a destructive migration, and every stored measurement is lost.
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
                // after writes; the tracker only works once the open database is recorded.
                mDatabase = connection
                internalInitInvalidationTracker(connection)
            }

            public override fun onPreMigrate(connection: SupportSQLiteDatabase): Unit {
                // Removes the triggers used to keep full-text tables in sync before any migration
                // step alters tables.
                dropFtsSyncTriggers(connection)
            }

            // Nothing runs after migrations here; the layout is checked separately in
            // onValidateSchema.
            public override fun onPostMigrate(connection: SupportSQLiteDatabase): Unit {
            }

            // Checks the tables in a fixed order (wood, tree, quality_class, species, stack) and
            // returns at the first mismatch, so the message names only one table even if several
            // are wrong. Each expected TableInfo is compared with what read() gets from the open
            // connection.
            public override fun onValidateSchema(connection: SupportSQLiteDatabase): ValidationResult {
                val _columnsWood: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // The Column arguments are name, declared type, not-null flag, primary-key
                // position (0 means not part of the key), default value and origin. For example,
                // length is false and 0: nullable and not in the key, which matches
                // WoodLying.length being Double?.
                _columnsWood.put("woodId", TableInfo.Column("woodId", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsWood.put("diameter", TableInfo.Column("diameter", "REAL", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsWood.put("length", TableInfo.Column("length", "REAL", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsWood.put("species", TableInfo.Column("species", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsWood.put("measureTimestampSec", TableInfo.Column("measureTimestampSec",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsWood.put("measureId", TableInfo.Column("measureId", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsWood.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsWood.put("quality", TableInfo.Column("quality", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // id is the only primary-key column, at position 1. AUTOINCREMENT from the CREATE
                // statement is not part of this comparison.
                _columnsWood.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // The empty sets mean the table must carry no foreign keys or indices. A device
                // table that has one, such as an index on woodId, fails the comparison.
                val _foreignKeysWood: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesWood: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoWood: TableInfo = TableInfo("wood", _columnsWood, _foreignKeysWood,
                        _indicesWood)
                val _existingWood: TableInfo = read(connection, "wood")
                // On a mismatch the message gives the entity class together with the expected and
                // the found layout. That text is what surfaces when a migration leaves the table
                // in a different shape.
                if (!_infoWood.equals(_existingWood)) {
                    return ValidationResult(false, """
                            |wood(com.valtator.voicecaliper.internal.db.WoodLying).
                             Expected:
                            |""".trimMargin() + _infoWood + """
                            |
                             Found:
                            |""".trimMargin() +
                            _existingWood)
                }
                val _columnsTree: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsTree.put("woodId", TableInfo.Column("woodId", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsTree.put("diameter", TableInfo.Column("diameter", "REAL", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // This is the only column that differs from wood: height replaces length and is
                // still nullable, matching WoodStanding.height.
                _columnsTree.put("height", TableInfo.Column("height", "REAL", false, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsTree.put("species", TableInfo.Column("species", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsTree.put("measureTimestampSec", TableInfo.Column("measureTimestampSec",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsTree.put("measureId", TableInfo.Column("measureId", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsTree.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsTree.put("quality", TableInfo.Column("quality", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsTree.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysTree: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesTree: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoTree: TableInfo = TableInfo("tree", _columnsTree, _foreignKeysTree,
                        _indicesTree)
                val _existingTree: TableInfo = read(connection, "tree")
                if (!_infoTree.equals(_existingTree)) {
                    return ValidationResult(false, """
                            |tree(com.valtator.voicecaliper.internal.db.WoodStanding).
                             Expected:
                            |""".trimMargin() + _infoTree + """
                            |
                             Found:
                            |""".trimMargin() +
                            _existingTree)
                }
                // The two lookup tables hold only a name and the key. Nothing makes name unique,
                // so duplicate names pass both creation and validation.
                val _columnsQualityClass: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsQualityClass.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsQualityClass.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysQualityClass: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesQualityClass: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoQualityClass: TableInfo = TableInfo("quality_class", _columnsQualityClass,
                        _foreignKeysQualityClass, _indicesQualityClass)
                val _existingQualityClass: TableInfo = read(connection, "quality_class")
                if (!_infoQualityClass.equals(_existingQualityClass)) {
                    return ValidationResult(false, """
                            |quality_class(com.valtator.voicecaliper.internal.db.QualityClass).
                             Expected:
                            |""".trimMargin() + _infoQualityClass + """
                            |
                             Found:
                            |""".trimMargin() +
                            _existingQualityClass)
                }
                val _columnsSpecies: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSpecies.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsSpecies.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysSpecies: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSpecies: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoSpecies: TableInfo = TableInfo("species", _columnsSpecies,
                        _foreignKeysSpecies, _indicesSpecies)
                val _existingSpecies: TableInfo = read(connection, "species")
                if (!_infoSpecies.equals(_existingSpecies)) {
                    return ValidationResult(false, """
                            |species(com.valtator.voicecaliper.internal.db.CustomSpecies).
                             Expected:
                            |""".trimMargin() + _infoSpecies + """
                            |
                             Found:
                            |""".trimMargin() +
                            _existingSpecies)
                }
                val _columnsStack: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsStack.put("stackId", TableInfo.Column("stackId", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                // All three stack dimensions expect true for not-null. A device table where width
                // allows NULL fails at this point.
                _columnsStack.put("length", TableInfo.Column("length", "REAL", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsStack.put("height", TableInfo.Column("height", "REAL", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsStack.put("width", TableInfo.Column("width", "REAL", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsStack.put("species", TableInfo.Column("species", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsStack.put("measureTimestampSec", TableInfo.Column("measureTimestampSec",
                        "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                _columnsStack.put("measureId", TableInfo.Column("measureId", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsStack.put("userId", TableInfo.Column("userId", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsStack.put("quality", TableInfo.Column("quality", "TEXT", true, 0, null,
                        TableInfo.CREATED_FROM_ENTITY))
                _columnsStack.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
                        TableInfo.CREATED_FROM_ENTITY))
                val _foreignKeysStack: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesStack: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoStack: TableInfo = TableInfo("stack", _columnsStack, _foreignKeysStack,
                        _indicesStack)
                val _existingStack: TableInfo = read(connection, "stack")
                if (!_infoStack.equals(_existingStack)) {
                    return ValidationResult(false, """
                            |stack(com.valtator.voicecaliper.internal.db.WoodStack).
                             Expected:
                            |""".trimMargin() + _infoStack + """
                            |
                             Found:
                            |""".trimMargin() +
                            _existingStack)
                }
                // Reached only after all five tables have matched.
                return ValidationResult(true, null)
            }
        }, "3d0388fade9780604b66ac89bd55abc2", "3d0388fade9780604b66ac89bd55abc2")
        // The file name comes from the builder configuration; SupportSQLiteOpenHelper treats a
        // null name as an in-memory database. The callback built above drives creation, migration
        // and validation when the helper first opens the file.
        val _sqliteConfig: SupportSQLiteOpenHelper.Configuration =
                SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name)
                        .callback(_openCallback).build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * No shadow tables or views are registered, so observers are told only about writes to these
     * five table names. A table added to the schema must also be listed here, or its observers
     * never fire.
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
     * Deletes every row inside one transaction. If any DELETE throws, setTransactionSuccessful is
     * skipped and endTransaction in finally rolls back all five tables. Table structure and
     * AUTOINCREMENT counters remain, so if wood's highest id was 7, the next wood row inserted
     * after clearing still gets 8.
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
            super.endTransaction()
        }
    }

    /**
     * Every DAO maps to an empty list, so the builder does not have to register any type converter
     * for them.
     */
    protected override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = mutableMapOf()
        _typeConvertersMap.put(WoodDao::class.java, emptyList())
        _typeConvertersMap.put(StandingWoodDao::class.java, emptyList())
        _typeConvertersMap.put(StackDaoImpl::class.java, emptyList())
        _typeConvertersMap.put(SpeciesDao::class.java, emptyList())
        _typeConvertersMap.put(QualityClassDao::class.java, emptyList())
        return _typeConvertersMap
    }

    /**
     * The empty set means the builder does not have to supply any auto-migration spec instances.
     */
    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    public override
            fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        _autoMigrations.add(MigrationPlaceHolder())
        return _autoMigrations
    }

    /**
     * Each accessor returns the single DAO for this database and builds it on the first call;
     * callers always get the same object back.
     */
    public override fun woodDao(): WoodDao = _woodDao.value

    public override fun standingDao(): StandingWoodDao = _standingDao.value

    public override fun stackDao(): StackDaoImpl = _stackDao.value

    public override fun speciesDao(): SpeciesDao = _speciesDao.value

    public override fun qualityDao(): QualityClassDao = _qualityDao.value
}
