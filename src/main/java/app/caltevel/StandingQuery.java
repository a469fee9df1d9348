/*
 * Runs a bound Room query against the tree table of a StandingWoodDao's database and returns a
 * list. Kind 0 builds one WoodStanding per row from named columns; any other kind returns the
 * first column of each row as a string. Each call() opens, reads and closes its own cursor over
 * the same bound statement, so the task can run again whenever its data changes. Only finalize
 * releases the statement.
 */
package app.caltevel;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.valtator.voicecaliper.internal.db.AppDb;
import com.valtator.voicecaliper.internal.db.WoodStanding;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class StandingQuery implements Callable {
    public final RoomSQLiteQuery statement;
    /**
     * Supplies the database through its database field, which is cast to AppDb on each call.
     */
    public final StandingWoodDao owner;

    /**
     * Stored from the constructor's flags argument: 0 maps full rows, anything else reads column 0
     * only.
     */
    public final int kind;

    public StandingQuery(StandingWoodDao dao, RoomSQLiteQuery statement, int flags) {
        this.kind = flags;
        this.owner = dao;
        this.statement = statement;
    }

    // Kind 0 reads whole standing tree rows; any other kind reads the first column as strings.
    @Override
    public Object call() {
        switch (kind) {
            case 0: {
                // The query runs without copying the cursor and without a cancellation signal.
                final Cursor _cursor = DBUtil.query(((AppDb)owner.database), statement, false, null);
                try {
                    // Resolving indices by name lets SELECT * return columns in any order. If any
                    // of the nine names is missing from the result, this throws
                    // IllegalArgumentException.
                    final int _cursorIndexOfWoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "woodId");
                    final int _cursorIndexOfDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "diameter");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
                    final int _cursorIndexOfMeasureTimestampSec = CursorUtil.getColumnIndexOrThrow(_cursor, "measureTimestampSec");
                    final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measureId");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final ArrayList _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Declared first and assigned only once all nine values of the row are
                        // read.
                        final WoodStanding _item;
                        final String _tmpWoodId;
                        if (_cursor.isNull(_cursorIndexOfWoodId)) {
                            _tmpWoodId = null;
                        } else {
                            _tmpWoodId = _cursor.getString(_cursorIndexOfWoodId);
                        }
                        final double _tmpDiameter;
                        _tmpDiameter = _cursor.getDouble(_cursorIndexOfDiameter);
                        final Double _tmpHeight;
                        // height is the only nullable number here: NULL stays null, whereas
                        // diameter above has no null check.
                        if (_cursor.isNull(_cursorIndexOfHeight)) {
                            _tmpHeight = null;
                        } else {
                            _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
                        }
                        final String _tmpSpecies;
                        if (_cursor.isNull(_cursorIndexOfSpecies)) {
                            _tmpSpecies = null;
                        } else {
                            _tmpSpecies = _cursor.getString(_cursorIndexOfSpecies);
                        }
                        final long _tmpMeasureTimestampSec;
                        _tmpMeasureTimestampSec = _cursor.getLong(_cursorIndexOfMeasureTimestampSec);
                        final String _tmpMeasureId;
                        if (_cursor.isNull(_cursorIndexOfMeasureId)) {
                            _tmpMeasureId = null;
                        } else {
                            _tmpMeasureId = _cursor.getString(_cursorIndexOfMeasureId);
                        }
                        final String _tmpUserId;
                        if (_cursor.isNull(_cursorIndexOfUserId)) {
                            _tmpUserId = null;
                        } else {
                            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                        }
                        final String _tmpQuality;
                        if (_cursor.isNull(_cursorIndexOfQuality)) {
                            _tmpQuality = null;
                        } else {
                            _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
                        }
                        final long _tmpRowId;
                        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                        // Arguments follow WoodStanding's constructor order, with the row id last.
                        _item = new WoodStanding(_tmpWoodId, _tmpDiameter, _tmpHeight, _tmpSpecies, _tmpMeasureTimestampSec, _tmpMeasureId, _tmpUserId, _tmpQuality, _tmpRowId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The finally closes the cursor whether mapping succeeds or not, and leaves
                    // the statement for the next run.
                    _cursor.close();
                }
            }
            default: {
                final Cursor _cursor = DBUtil.query((AppDb)owner.database, statement, false, null);
                try {
                    // Works for any query whose wanted value is in column 0. For example, three
                    // rows holding a, NULL and b give the list [a, null, b].
                    final ArrayList _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getString(0);
                        }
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
     * Runs when the garbage collector finalizes the task. Both kinds release the statement, so it
     * must not be reused afterwards.
     */
    @Override
    public void finalize() {
        switch(kind) {
            case 0: {
                statement.release();
                return;
            }
            default: {
                statement.release();
            }
        }
    }
}
