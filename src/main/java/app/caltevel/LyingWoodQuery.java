/*
 * Callable that runs a bound Room query on the wood table, through the database held by a WoodDao,
 * and returns the rows as a list. With kind 0 each row becomes a WoodLying built from named
 * columns. With any other kind, only the first column of each row is read, as a string. Room's
 * flow builder can call it again each time the observed table changes, so the statement stays
 * bound across calls and only finalize releases it. WoodDao uses kind 0 for full rows and kind 1
 * for its distinct measure ids.
 */
package app.caltevel;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.valtator.voicecaliper.internal.db.AppDb;
import com.valtator.voicecaliper.internal.db.WoodLying;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class LyingWoodQuery implements Callable {

    /**
     * Set by the caller and must fit the SELECT: kind 0 needs every wood column, while other kinds
     * read column 0.
     */
    public final int kind;
    public final RoomSQLiteQuery statement;
    /**
     * Only its database field is used, cast to AppDb for each query.
     */
    public final WoodDao daoRef;

    public LyingWoodQuery(WoodDao dao, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.daoRef = dao;
        this.statement = statement;
    }

    // Kind 0 reads whole wood rows; any other kind reads the first column as strings.
    @Override
    public Object call() {
        switch (kind) {
            case 0: {
                // DBUtil.query runs the statement without copying the cursor and without a
                // cancellation signal.
                final Cursor _cursor = DBUtil.query(((AppDb)daoRef.database), statement, false, null);
                try {
                    // All nine indices are resolved before the loop, so each row is read by
                    // position only. A column missing from the result throws before any row is
                    // read.
                    final int _cursorIndexOfWoodId = CursorUtil.getColumnIndexOrThrow(_cursor, "woodId");
                    final int _cursorIndexOfDiameter = CursorUtil.getColumnIndexOrThrow(_cursor, "diameter");
                    final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
                    final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
                    final int _cursorIndexOfMeasureTimestampSec = CursorUtil.getColumnIndexOrThrow(_cursor, "measureTimestampSec");
                    final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measureId");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final ArrayList _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpWoodId;
                        if (_cursor.isNull(_cursorIndexOfWoodId)) {
                            _tmpWoodId = null;
                        } else {
                            _tmpWoodId = _cursor.getString(_cursorIndexOfWoodId);
                        }
                        final double _tmpDiameter;
                        // diameter, and below it measureTimestampSec and id, are read with no NULL
                        // check. length, by contrast, keeps a NULL as a null Double.
                        _tmpDiameter = _cursor.getDouble(_cursorIndexOfDiameter);
                        final Double _tmpLength;
                        if (_cursor.isNull(_cursorIndexOfLength)) {
                            _tmpLength = null;
                        } else {
                            _tmpLength = _cursor.getDouble(_cursorIndexOfLength);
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
                        // Argument order must match WoodLying's constructor: woodId, diameter,
                        // length, species, timestamp, measureId, userId, quality, then the row id.
                        final WoodLying _item = new WoodLying(_tmpWoodId, _tmpDiameter, _tmpLength, _tmpSpecies, _tmpMeasureTimestampSec, _tmpMeasureId, _tmpUserId, _tmpQuality, _tmpRowId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed after every call, even when mapping throws, but the
                    // statement stays bound for reuse.
                    _cursor.close();
                }
            }
            default: {
                final Cursor _cursor = DBUtil.query(((AppDb)daoRef.database), statement, false, null);
                try {
                    // Only column 0 is read, so the wanted value must come first in the SELECT.
                    // For example, SELECT DISTINCT measureId yields one string per measure id, and
                    // a NULL measure id becomes a null entry.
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
     * Both branches release the statement back to Room's pool. This runs when the task becomes
     * unreachable, for example once the flow holding it is gone.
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
