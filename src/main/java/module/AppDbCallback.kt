package module

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.di.AppConstants

/**
 * Fills a new database with the default quality classes and tree species.
 */
class AppDbCallback : RoomDatabase.Callback() {
    /**
     * Runs only when the database file is first created, not on later opens or migrations.
     */
    override fun onCreate(db: SupportSQLiteDatabase) {
        for (label in AppConstants.qualityClasses) {
            // Bound as an argument, so labels need no quoting.
            db.execSQL("INSERT INTO quality_class (name) VALUES (?)", arrayOf(label))
        }
        for (species in AppConstants.treeSpecies) {
            db.execSQL("INSERT INTO species (name) VALUES (?)", arrayOf(species))
        }
    }
}
