/*
 * Gives Room the SQL and the parameter binding for deleting or updating one entity at a time in
 * the quality_class, species, wood, stack and tree tables. The operation number set at
 * construction drives both createQuery and bind, so each instance handles one statement and one
 * entity type. Room compiles the query once per instance. For each entity passed in, Room then
 * calls bind to fill the placeholders before running the statement. Deletes bind only the row id;
 * updates bind every column and bind the row id twice.
 */
package app.caltevel;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valtator.voicecaliper.internal.db.AppDb;
import com.valtator.voicecaliper.internal.db.CustomSpecies;
import com.valtator.voicecaliper.internal.db.QualityClass;
import com.valtator.voicecaliper.internal.db.WoodLying;
import com.valtator.voicecaliper.internal.db.WoodStack;
import com.valtator.voicecaliper.internal.db.WoodStanding;

public class DeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter<Object> {
    /**
     * Fixed per instance. createQuery and bind must agree on it, because bind casts the entity to
     * the type that this operation's SQL targets, and a mismatched entity throws
     * ClassCastException.
     */
    public final int operation;

    public DeleteUpdateAdapter(AppDb database, int operation) {
        super(database);
        this.operation = operation;
    }

    // Even operations delete by id, odd ones update a whole row.
    @Override
    public String createQuery() {
        // Operations above 8 all fall to the tree update. This matches bind's default branch,
        // which treats the entity as a WoodStanding.
        switch(operation) {
            case 0:
                return "DELETE FROM `quality_class` WHERE `id` = ?";
            case 1:
                // UPDATE OR ABORT stops only this statement on a constraint violation, undoing its
                // changes and raising an error rather than replacing rows. SET also writes id, but
                // bind gives it the same value as the WHERE id, so the key never moves.
                return "UPDATE OR ABORT `quality_class` SET `name` = ?,`id` = ? WHERE `id` = ?";
            case 2:
                return "DELETE FROM `species` WHERE `id` = ?";
            case 3:
                return "UPDATE OR ABORT `species` SET `name` = ?,`id` = ? WHERE `id` = ?";
            case 4:
                return "DELETE FROM `wood` WHERE `id` = ?";
            case 5:
                // Ten placeholders: the nine SET columns in this order, then the WHERE id. Bind's
                // indices 1 to 10 follow this order exactly, so reordering a column here means
                // renumbering bind.
                return "UPDATE OR ABORT `wood` SET `woodId` = ?,`diameter` = ?,`length` = ?,`species` = ?,`measureTimestampSec` = ?,`measureId` = ?,`userId` = ?,`quality` = ?,`id` = ? WHERE `id` = ?";
            case 6:
                return "DELETE FROM `stack` WHERE `id` = ?";
            case 7:
                // Eleven placeholders, because stack rows have three measured sides. Every later
                // index is one higher than in the wood update; for example, species is index 5
                // here but index 4 there.
                return "UPDATE OR ABORT `stack` SET `stackId` = ?,`length` = ?,`height` = ?,`width` = ?,`species` = ?,`measureTimestampSec` = ?,`measureId` = ?,`userId` = ?,`quality` = ?,`id` = ? WHERE `id` = ?";
            case 8:
                return "DELETE FROM `tree` WHERE `id` = ?";
            default:
                return "UPDATE OR ABORT `tree` SET `woodId` = ?,`diameter` = ?,`height` = ?,`species` = ?,`measureTimestampSec` = ?,`measureId` = ?,`userId` = ?,`quality` = ?,`id` = ? WHERE `id` = ?";
        }
    }

    /**
     * Parameter indices are 1-based and follow the placeholder order of the SQL that createQuery
     * returns for the same operation.
     */
    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        switch (operation) {
            case 0: {
                final QualityClass entityncd = (QualityClass) entity;
                // Deletes bind only the key; no other field of the entity is read.
                statement.bindLong(1, entityncd.rowId);
                return;
            }
            case 1: {
                final QualityClass entityncd = (QualityClass) entity;
                // A null name is bound as SQL NULL through bindNull instead of being passed to
                // bindString.
                if (entityncd.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entityncd.name);
                }
                // Index 2 sets id to its current value and index 3 selects the row by that same
                // value. For example, rowId 7 gives SET id = 7 WHERE id = 7.
                statement.bindLong(2, entityncd.rowId);
                statement.bindLong(3, entityncd.rowId);
                return;
            }
            case 2: {
                final CustomSpecies entitync = (CustomSpecies) entity;
                statement.bindLong(1, entitync.rowId);
                return;
            }
            case 3: {
                final CustomSpecies entitync = (CustomSpecies) entity;
                if (entitync.name == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entitync.name);
                }
                statement.bindLong(2, entitync.rowId);
                statement.bindLong(3, entitync.rowId);
                return;
            }
            case 4: {
                final WoodLying entitywl = (WoodLying) entity;
                statement.bindLong(1, entitywl.rowId);
                return;
            }
            case 5: {
                final WoodLying entitywl = (WoodLying) entity;
                if (entitywl.woodId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entitywl.woodId);
                }
                // diameter is bound with no null branch, unlike length at index 3, which may be
                // null.
                statement.bindDouble(2, entitywl.diameter);
                if (entitywl.length == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, entitywl.length);
                }
                if (entitywl.species == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entitywl.species);
                }
                // The timestamp is bound as a whole number with no null branch.
                statement.bindLong(5, entitywl.measureTimestampSec);
                if (entitywl.measureId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entitywl.measureId);
                }
                if (entitywl.userId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entitywl.userId);
                }
                if (entitywl.quality == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entitywl.quality);
                }
                // The row id fills both the SET id value at index 9 and the WHERE id at index 10.
                statement.bindLong(9, entitywl.rowId);
                statement.bindLong(10, entitywl.rowId);
                return;
            }
            case 6: {
                final WoodStack entityws = (WoodStack) entity;
                statement.bindLong(1, entityws.rowId);
                return;
            }
            case 7: {
                final WoodStack entityws = (WoodStack) entity;
                if (entityws.stackId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entityws.stackId);
                }
                // All three stack sides are bound directly, none of them with a null branch.
                statement.bindDouble(2, entityws.length);
                statement.bindDouble(3, entityws.height);
                statement.bindDouble(4, entityws.width);
                if (entityws.species == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entityws.species);
                }
                statement.bindLong(6, entityws.measureTimestampSec);
                if (entityws.measureId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entityws.measureId);
                }
                if (entityws.userId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entityws.userId);
                }
                if (entityws.quality == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entityws.quality);
                }
                // Indices 10 and 11 both take rowId, because the stack update has one more SET
                // column than the wood update.
                statement.bindLong(10, entityws.rowId);
                statement.bindLong(11, entityws.rowId);
                return;
            }
            case 8: {
                final WoodStanding entitywd = (WoodStanding) entity;
                statement.bindLong(1, entitywd.rowId);
                return;
            }
            // Every operation above 8 binds a WoodStanding as a full update, so any unexpected
            // number still needs a tree entity.
            default: {
                final WoodStanding entitywd = (WoodStanding) entity;
                if (entitywd.woodId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entitywd.woodId);
                }
                // Same layout as the wood update, except that index 3 binds the nullable height in
                // place of length.
                statement.bindDouble(2, entitywd.diameter);
                if (entitywd.height == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindDouble(3, entitywd.height);
                }
                if (entitywd.species == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entitywd.species);
                }
                statement.bindLong(5, entitywd.measureTimestampSec);
                if (entitywd.measureId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entitywd.measureId);
                }
                if (entitywd.userId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entitywd.userId);
                }
                if (entitywd.quality == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entitywd.quality);
                }
                statement.bindLong(9, entitywd.rowId);
                statement.bindLong(10, entitywd.rowId);
                return;
            }

        }

    }

}
