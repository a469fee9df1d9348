/*
 * Inserts rows into five tables through one Room insertion adapter, whose integer variant, fixed
 * at construction, picks both the SQL text and how the entity is bound. Room's
 * EntityInsertionAdapter asks createQuery for the statement and then calls bind for each entity,
 * so both `when` blocks must agree for every variant. The entity is cast to the type that variant
 * expects, and any other type fails with ClassCastException. Nullable fields bind SQL NULL, and
 * each row id binds last through `nullif`, so a rowId of 0 is written as NULL.
 */
package app.caltevel

import com.valtator.voicecaliper.internal.db.AppDb
import com.valtator.voicecaliper.internal.db.CustomSpecies
import com.valtator.voicecaliper.internal.db.QualityClass
import com.valtator.voicecaliper.internal.db.WoodLying
import com.valtator.voicecaliper.internal.db.WoodStack
import com.valtator.voicecaliper.internal.db.WoodStanding
import androidx.room.EntityInsertionAdapter
import androidx.sqlite.db.SupportSQLiteStatement

class EntityInsertAdapter @JvmOverloads constructor(db: AppDb, val variant: Int = 2) : EntityInsertionAdapter<Any>(db) {
    override fun createQuery(): String = when (variant) {
        // `nullif(?, 0)` turns the bound id into NULL when it equals 0: rowId 0 inserts id NULL,
        // while rowId 7 inserts id 7.
        0 -> "INSERT OR ABORT INTO `quality_class` (`name`,`id`) VALUES (?,nullif(?, 0))"
        1 -> "INSERT OR ABORT INTO `species` (`name`,`id`) VALUES (?,nullif(?, 0))"
        // Same columns as variant 1, but on a conflict, such as an existing id, SQLite deletes the
        // old row and inserts this one instead of aborting.
        2 -> "INSERT OR REPLACE INTO `species` (`name`,`id`) VALUES (?,nullif(?, 0))"
        // Lying wood: nine placeholders, filled in the same order by the variant 3 branch of bind.
        3 -> "INSERT OR ABORT INTO `wood` (`woodId`,`diameter`,`length`,`species`,`measureTimestampSec`,`measureId`,`userId`,`quality`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))"
        // A stack has three dimensions, so it has ten placeholders, and the id moves to index 10.
        4 -> "INSERT OR ABORT INTO `stack` (`stackId`,`length`,`height`,`width`,`species`,`measureTimestampSec`,`measureId`,`userId`,`quality`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))"
        else -> "INSERT OR ABORT INTO `tree` (`woodId`,`diameter`,`height`,`species`,`measureTimestampSec`,`measureId`,`userId`,`quality`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))"
    }

    /**
     * Parameter indexes must follow the column order of createQuery for the same variant;
     * the id always binds last to match the trailing nullif placeholder.
     */
    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        // This branches on the same variant as createQuery, so the cast type and the placeholder
        // order always correspond to the query Room prepared.
        when (variant) {
            0 -> {
                val qc = entity as QualityClass
                // A null name binds SQL NULL. Otherwise the string is bound at index 1, the `name`
                // column.
                if (qc.name == null) statement.bindNull(1) else statement.bindString(1, qc.name!!)
                // The id goes to the `nullif` placeholder, so rowId 0 becomes NULL there.
                statement.bindLong(2, qc.rowId.toLong())
            }
            1 -> {
                val species = entity as CustomSpecies
                if (species.name == null) statement.bindNull(1) else statement.bindString(1, species.name!!)
                statement.bindLong(2, species.rowId.toLong())
            }
            // Variants 1 and 2 bind identically. Only the conflict clause chosen in createQuery
            // differs.
            2 -> {
                val species = entity as CustomSpecies
                if (species.name == null) statement.bindNull(1) else statement.bindString(1, species.name!!)
                statement.bindLong(2, species.rowId.toLong())
            }
            3 -> {
                val lying = entity as WoodLying
                if (lying.woodId == null) statement.bindNull(1) else statement.bindString(1, lying.woodId!!)
                // Diameter is non-nullable and always bound as a double, while length may be NULL.
                statement.bindDouble(2, lying.diameter.toDouble())
                if (lying.length == null) statement.bindNull(3) else statement.bindDouble(3, lying.length!!.toDouble())
                if (lying.species == null) statement.bindNull(4) else statement.bindString(4, lying.species!!)
                // The timestamp is bound as an integer count of seconds.
                statement.bindLong(5, lying.measureTimestampSec.toLong())
                if (lying.measureId == null) statement.bindNull(6) else statement.bindString(6, lying.measureId!!)
                if (lying.userId == null) statement.bindNull(7) else statement.bindString(7, lying.userId!!)
                if (lying.quality == null) statement.bindNull(8) else statement.bindString(8, lying.quality!!)
                // Index 9 is the trailing `nullif` placeholder for the id.
                statement.bindLong(9, lying.rowId.toLong())
            }
            4 -> {
                val stack = entity as WoodStack
                if (stack.stackId == null) statement.bindNull(1) else statement.bindString(1, stack.stackId!!)
                // Length, height and width fill indexes 2–4, so every later index sits one higher
                // than in the lying and tree branches.
                statement.bindDouble(2, stack.length.toDouble())
                statement.bindDouble(3, stack.height.toDouble())
                statement.bindDouble(4, stack.width.toDouble())
                if (stack.species == null) statement.bindNull(5) else statement.bindString(5, stack.species!!)
                statement.bindLong(6, stack.measureTimestampSec.toLong())
                if (stack.measureId == null) statement.bindNull(7) else statement.bindString(7, stack.measureId!!)
                if (stack.userId == null) statement.bindNull(8) else statement.bindString(8, stack.userId!!)
                if (stack.quality == null) statement.bindNull(9) else statement.bindString(9, stack.quality!!)
                statement.bindLong(10, stack.rowId.toLong())
            }
            else -> {
                // Tree rows bind height at index 3, where lying wood binds length.
                val standing = entity as WoodStanding
                if (standing.woodId == null) statement.bindNull(1) else statement.bindString(1, standing.woodId!!)
                statement.bindDouble(2, standing.diameter.toDouble())
                if (standing.height == null) statement.bindNull(3) else statement.bindDouble(3, standing.height!!.toDouble())
                if (standing.species == null) statement.bindNull(4) else statement.bindString(4, standing.species!!)
                statement.bindLong(5, standing.measureTimestampSec.toLong())
                if (standing.measureId == null) statement.bindNull(6) else statement.bindString(6, standing.measureId!!)
                if (standing.userId == null) statement.bindNull(7) else statement.bindString(7, standing.userId!!)
                if (standing.quality == null) statement.bindNull(8) else statement.bindString(8, standing.quality!!)
                statement.bindLong(9, standing.rowId.toLong())
            }
        }
    }
}
