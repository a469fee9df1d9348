/*
 * Maps the results of a bound Room query on the stack table into a list, running against a
 * StackDaoImpl's database, for either live flows or direct calls. Kind 0 turns each row into a
 * WoodStack, looking columns up by name. Any other kind collects the first column of every row as
 * a string. The statement belongs to this task for its whole life: each call() opens and closes
 * its own cursor over it, and finalize hands it back to Room's pool.
 */
package app.caltevel;

import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import android.database.Cursor;

import com.valtator.voicecaliper.internal.db.AppDb;
import com.valtator.voicecaliper.internal.db.WoodStack;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class StackQuery implements Callable {
    /**
     * 0 selects the full-row mapping; any other value selects the single-column mapping.
     */
    public final int kind;
    /**
     * Only its source field is read, as the AppDb the statement runs against.
     */
    public final StackDaoImpl owner;
    public final RoomSQLiteQuery statement;

    public StackQuery(StackDaoImpl stackDao, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.owner = stackDao;
        this.statement = statement;
    }

    // Kind 0 reads whole stack rows; any other kind reads the first column as strings.
    @Override
    public Object call() {
        switch (kind) {
            case 0: {
                // There is no cursor copy and no cancellation signal, so a running query cannot be
                // stopped from here.
                final Cursor _cursor = DBUtil.query(((AppDb)owner.source), statement, false, null);
                try {
                    // Ten column indices, one per WoodStack constructor argument. A renamed column
                    // fails here with IllegalArgumentException rather than inside the loop.
                    final int _cursorIndexOfStackId = CursorUtil.getColumnIndexOrThrow(_cursor, "stackId");
                    final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
                    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
                    final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
                    final int _cursorIndexOfSpecies = CursorUtil.getColumnIndexOrThrow(_cursor, "species");
                    final int _cursorIndexOfMeasureTimestampSec = CursorUtil.getColumnIndexOrThrow(_cursor, "measureTimestampSec");
                    final int _cursorIndexOfMeasureId = CursorUtil.getColumnIndexOrThrow(_cursor, "measureId");
                    final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
                    final int _cursorIndexOfQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "quality");
                    final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final ArrayList _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpStackId;
                        if (_cursor.isNull(_cursorIndexOfStackId)) {
                            _tmpStackId = null;
                        } else {
                            _tmpStackId = _cursor.getString(_cursorIndexOfStackId);
                        }
                        // No isNull check is made for any of the three sides; each is read
                        // straight into a double.
                        final double _tmpLength;
                        _tmpLength = _cursor.getDouble(_cursorIndexOfLength);
                        final double _tmpHeight;
                        _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
                        final double _tmpWidth;
                        _tmpWidth = _cursor.getDouble(_cursorIndexOfWidth);
                        final String _tmpSpecies;
                        if (_cursor.isNull(_cursorIndexOfSpecies)) {
                            _tmpSpecies = null;
                        } else {
                            _tmpSpecies = _cursor.getString(_cursorIndexOfSpecies);
                        }
                        // The timestamp, and the row id further down, are read as longs with no
                        // null check.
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
                        // Constructor order: stackId, length, height, width, species, timestamp,
                        // measureId, userId, quality, then the row id.
                        final WoodStack _item = new WoodStack(_tmpStackId, _tmpLength, _tmpHeight, _tmpWidth, _tmpSpecies, _tmpMeasureTimestampSec, _tmpMeasureId, _tmpUserId, _tmpQuality, _tmpRowId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing here keeps repeated calls from leaking cursors; the statement is not
                    // released.
                    _cursor.close();
                }
            }
            default: {
                final Cursor _cursor = DBUtil.query(((AppDb)(owner.source)), statement, false, null);
                try {
                    // Returns one string per row from column 0, in cursor order, with duplicates
                    // kept unless the SQL removes them. A NULL becomes a null element.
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
     * Kind has no effect here: either branch returns the statement to Room's pool, after which it
     * must not be used again.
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
