package com.valtator.voicecaliper.internal.db

import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.caltevel.QualityClassDao
import app.caltevel.StackDaoImpl
import app.caltevel.StandingWoodDao
import app.caltevel.SpeciesDao
import app.caltevel.WoodDao

/**
 * The app's Room database; AppDb_Impl builds the tables and the DAOs.
 */
abstract class AppDb : RoomDatabase() {
    abstract fun woodDao(): WoodDao

    abstract fun standingDao(): StandingWoodDao

    abstract fun stackDao(): StackDaoImpl

    abstract fun speciesDao(): SpeciesDao

    abstract fun qualityDao(): QualityClassDao
}

/**
 * Automatic migration from version 1 to 2 that changes no table.
 */
class MigrationPlaceHolder : Migration(1, 2) {
    /**
     * Empty: opening a version 1 database only raises its version to 2 and keeps all rows.
     */
    override fun migrate(db: SupportSQLiteDatabase) {}
}
