package app.caltevel;

import persistence.QueryStatement;

import queries.ViewBindings;

import android.database.Cursor;
import android.os.Binder;
import android.os.Process;

import com.valtator.voicecaliper.internal.db.AppDb;
import com.valtator.voicecaliper.internal.db.CustomSpecies;
import com.valtator.voicecaliper.internal.db.QualityClass;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * One task type for three uses; kind picks both the work in call and the cleanup in finalize.
 */
public class CursorTask implements Callable {
    public final int kind;
    public final Object owner;
    public Object statement;

    public CursorTask(Object owner, QueryStatement statement, int kind) {
        this.kind =  kind;
        this.owner = owner;
        this.statement = statement;
    }

    // Kinds 0 and 1 read quality classes and custom species; any other kind runs the loader's background work.
    @Override
    public final Object call() {
        // Kinds 0 and 1 expect owner to be a MeasureBinding and a ToolbarController, and other
        // owners fail the cast.
        switch (kind) {
            case 0: {
                final Cursor _cursor = ViewBindings.query(((AppDb)((MeasureBinding)this.owner).owner), (QueryStatement) this.statement);
                try {
                    final int _cursorIndexOfName = ViewBindings.columnIndex(_cursor, "name");
                    final int _cursorIndexOfRowId = ViewBindings.columnIndex(_cursor, "id");
                    // The row count only sizes the list; an empty result gives an empty list.
                    final ArrayList _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpName;
                        // A NULL name stays null and does not become an empty string.
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final long _tmpRowId;
                        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
                        _result.add(new QualityClass(_tmpName, _tmpRowId));
                    }
                    return _result;
                } finally {
                    // The cursor is closed on every path, including exceptions.
                    _cursor.close();
                }
            }
            case 1: {
                final Cursor _cursor = ViewBindings.query(((AppDb)((ToolbarController)this.owner).scope), (QueryStatement) this.statement);
                try {
                    final int _cursorIndexOfName = ViewBindings.columnIndex(_cursor, "name");
                    final int _cursorIndexOfId = ViewBindings.columnIndex(_cursor, "id");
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
            default: {
                androidx.loader.content.a_2 aloader = (androidx.loader.content.a_2)  this.owner;
                // Marks the work as started before it runs.
                aloader.e.set(true);
                Object object = null;
                try {
                    // Ten is a background priority, so the load does not compete with the UI
                    // thread.
                    Process.setThreadPriority(10);
                    Void[] arg = (Void[]) this.statement;
                    object = aloader.k.onLoadInBackground();
                    // Flushes binder calls made during the load before the result is handed over.
                    Binder.flushPendingCommands();
                } catch (Throwable t) {
                    // Records the failure, then rethrows so the caller still sees it.
                    aloader.d.set(true);
                    throw t;
                } finally {
                    // Always passes on the result, null if the load threw.
                    aloader.a(object);
                }
                return object;
            }
        }
    }

    @Override
    public void finalize() throws Throwable {
        // Query kinds return the statement to the pool when the task is collected.
        switch (this.kind) {
            case 0:
                ((QueryStatement)this.statement).release();
                return;
            case 1:
                ((QueryStatement)this.statement).release();
                return;
            default:
                super.finalize();
        }
    }

    public CursorTask(androidx.loader.content.a_2 aLoader) {
        this.owner = aLoader;
        // The statement stays null, so this kind must not touch it.
        this.kind = 2;
    }
}
