/*
 * Runs a prepared Room query against the database held by a DAO and turns every cursor row into an
 * entity, returning all of them as a list. The kind chosen at construction picks the row type:
 * quality classes for 0, custom species for any other value. The task keeps the bound statement
 * instead of releasing it after each call, so call() can run again on the same statement. The
 * statement goes back to Room's statement pool only when the task is finalized, and it must be
 * bound before call() runs.
 */
package app.caltevel;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.valtator.voicecaliper.internal.db.AppDb;
import com.valtator.voicecaliper.internal.db.CustomSpecies;
import com.valtator.voicecaliper.internal.db.QualityClass;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class CursorTask implements Callable {
    public final int kind;
    public final Object owner;
    /**
     * The constructor accepts only a RoomSQLiteQuery, and both call() and finalize() cast the
     * field back to one.
     */
    public Object statement;

    public CursorTask(Object owner, RoomSQLiteQuery statement, int kind) {
        this.kind =  kind;
        this.owner = owner;
        this.statement = statement;
    }

    // Kind 0 reads quality classes, any other kind custom species.
    @Override
    public final Object call() {
        // Kind 0 expects owner to be a QualityClassDao, any other kind a SpeciesDao, and
        // other owners fail the cast.
        switch (kind) {
            case 0: {
                // Columns are looked up by name, so the SELECT may return them in any order.
                // getColumnIndexOrThrow throws IllegalArgumentException if name or id is missing.
                final Cursor _cursor = DBUtil.query(((AppDb)((QualityClassDao)this.owner).first), (RoomSQLiteQuery) this.statement, false, null);
                try {
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // Sized to the row count. A query with no rows yields an empty list, never
                    // null.
                    final ArrayList _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpName;
                        // A NULL name stays null instead of being read with getString.
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final long _tmpRowId;
                        // The id is read as a primitive long with no null check.
                        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                        _result.add(new QualityClass(_tmpName, _tmpRowId));
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when a column is missing or an
                    // entity constructor throws. The statement stays open for later calls.
                    _cursor.close();
                }
            }
            default: {
                // Same mapping as kind 0, but into CustomSpecies, using a SpeciesDao's database.
                final Cursor _cursor = DBUtil.query(((AppDb)((SpeciesDao)this.owner).first), (RoomSQLiteQuery) this.statement, false, null);
                try {
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final ArrayList _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final CustomSpecies _item = new CustomSpecies(_tmpName, _tmpId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }
        }
    }

    /**
     * Returns the statement to Room's pool once the task is unreachable. Kinds 0 and 1 release it;
     * any other kind falls through to Object's finalize instead.
     */
    @Override
    public void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                ((RoomSQLiteQuery)this.statement).release();
                return;
            case 1:
                ((RoomSQLiteQuery)this.statement).release();
                return;
            default:
                super.finalize();
        }
    }
}
