/*
 * One class with three shapes: the constructor chooses the shape, records it in kind, and all
 * shapes reuse the same five Object fields. Kind 0 is the data access object for the wood table.
 * It builds Room statement adapters once, exposes flows that re-query when wood changes, and runs
 * one-off reads, counts, inserts, updates and deletes, with each write inside a transaction. Kind
 * 1 holds the parts of a font request and prints them in toString. Kind 2 keeps some views of the
 * More tab and is built by bind(View); each getter or query casts the fields to one shape's types,
 * so it works only on that shape.
 */
package app.caltevel;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;

import android.database.Cursor;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valtator.voicecaliper.R;
import com.valtator.voicecaliper.internal.db.AppDb;
import com.valtator.voicecaliper.internal.db.WoodLying;

import kotlinx.coroutines.flow.Flow;

import java.util.List;
import java.util.Objects;

public class WoodDao {
    /**
     * 0 is the DAO, 1 the font request and 2 the view holder. toString switches on this value; the
     * other methods assume their own shape.
     */
    public final int kind;
    public final Object database;
    public final Object woodInsertAdapter;
    public final Object woodUpdateAdapter;
    public final Object woodDeleteAdapter;
    public final Object woodDeleteByMeasureAdapter;

    public WoodDao(AppDb database) {
        // The adapters are created once per DAO and shared by every call: insert adapter 3, update
        // operation 5, and the by-id and by-measure delete statements.
        this.kind = 0;
        this.database = database;
        this.woodInsertAdapter = new EntityInsertAdapter(database, 3);
        new DeleteUpdateAdapter(database, 4);
        this.woodUpdateAdapter = new DeleteUpdateAdapter(database, 5);
        this.woodDeleteAdapter = new DeleteSqlAdapter(database, 1);
        this.woodDeleteByMeasureAdapter = new DeleteSqlAdapter(database, 2);
    }

    public Flow<List<WoodLying>> loadWoods(String measureId, String userId) {
        // Two placeholders, bound in order to measureId and userId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM wood WHERE measureId = ? AND userId = ?", 2);
        _statement.bindString(1, measureId);
        _statement.bindString(2, userId);
        final String[] _tables = new String[]{"wood"};
        // Kind 0 maps full rows. The flow keeps this task and re-runs it on every change to the
        // wood table, so its statement is released only when the task is finalized.
        final LyingWoodQuery _query = new LyingWoodQuery(this, _statement, 0);
        return CoroutinesRoom.createFlow((AppDb) this.database, false, _tables, _query);
    }

    // The distinct measure ids of one user's woods.
    public Flow<List<String>> getMeasureIds(String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT measureId FROM wood WHERE userId = ?", 1);
        _statement.bindString(1, userId);
        // Kind 1 reads column 0, the measure id, as one string per row.
        return CoroutinesRoom.createFlow((AppDb) this.database, false, new String[]{"wood"}, new LyingWoodQuery(this, _statement, 1));
    }

    public WoodLying getLying(String measureId, String woodId, String userId) {
        // LIMIT 1 caps the resulting list at one entry.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM wood WHERE measureId = ? AND woodId = ? AND userId = ? LIMIT 1", 3);
        _statement.bindString(1, measureId);
        _statement.bindString(2, woodId);
        _statement.bindString(3, userId);
        // Runs at once on the calling thread rather than through a flow.
        final List<WoodLying> rows = (List<WoodLying>) new LyingWoodQuery(this, _statement, 0).call();
        // No match gives an empty list and therefore null; for example, an unknown woodId returns
        // null.
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int getWoodCount(String userId, long sinceSec) {
        // Counts only rows strictly later than sinceSec. With sinceSec 100, a row stamped 100 is
        // not counted but one stamped 101 is.
        return count((AppDb) this.database, "SELECT COUNT(*) FROM wood WHERE userId = ? AND measureTimestampSec > ?", userId, sinceSec);
    }

    public long insert(WoodLying wood) {
        final EntityInsertAdapter adapter = (EntityInsertAdapter) this.woodInsertAdapter;
        // Returns whatever insertAndReturnId gives, run inside a transaction.
        return ((AppDb) this.database).runInTransaction(() -> adapter.insertAndReturnId(wood));
    }

    public void update(WoodLying wood) {
        // handle binds the entity into the update statement and runs it. The row count it returns
        // is not passed back to the caller.
        final DeleteUpdateAdapter adapter = (DeleteUpdateAdapter) this.woodUpdateAdapter;
        ((AppDb) this.database).runInTransaction(() -> adapter.handle(wood));
    }

    public void delete(long id) {
        // The long id is boxed to Long, which sends execute down its bindLong branch.
        execute((AppDb) this.database, (SharedSQLiteStatement) this.woodDeleteAdapter, id);
    }

    public void deleteByMeasureId(String measureId) {
        // A String argument takes execute's bindString branch.
        execute((AppDb) this.database, (SharedSQLiteStatement) this.woodDeleteByMeasureAdapter, measureId);
    }

    // Counts rows of a COUNT(*) query bound with a user id and a start time.
    static int count(AppDb db, String sql, String userId, long sinceSec) {
        // Expects exactly two placeholders: the user id first and the start time second.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
        _statement.bindString(1, userId);
        _statement.bindLong(2, sinceSec);
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // An empty cursor yields 0; otherwise column 0 of the first row is the count.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            _cursor.close();
            // Released here, unlike the flow queries, because nothing uses the statement after
            // this method returns.
            _statement.release();
        }
    }

    // Runs a shared delete statement with its one argument, a row id or a measure id.
    static void execute(AppDb db, SharedSQLiteStatement holder, Object arg) {
        // acquire hands out the shared compiled statement. It must go back through release before
        // another caller can reuse it.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = holder.acquire();
        // Only two argument types are handled: a Long is bound as an integer, and anything else is
        // cast to String.
        if (arg instanceof Long) {
            _stmt.bindLong(1, (Long) arg);
        } else {
            _stmt.bindString(1, (String) arg);
        }
        try {
            // The update or delete runs inside a transaction.
            db.runInTransaction(() -> _stmt.executeUpdateDelete());
        } finally {
            // Released in finally, so a failing delete still frees the shared statement.
            holder.release(_stmt);
        }
    }

    @Override
    public String toString() {
        // Kinds 0 and 2 fall back to Object's text.
        switch(this.kind) {
            default: {
                return super.toString();
            }
            case 1: {
                final StringBuilder builder = new StringBuilder();
                builder.append("FontRequest {mProviderAuthority: ");
                builder.append((String)this.database);
                builder.append(", mProviderPackage: ");
                builder.append((String)this.woodInsertAdapter);
                builder.append(", mQuery: ");
                builder.append((String)this.woodUpdateAdapter);
                builder.append(", mCertificates:");
                int i = 0;
                // certificates is walked as a list of lists of byte arrays. Each array is printed
                // Base64-encoded in quotes, and each inner list is wrapped in brackets.
                while(i <  ((List)this.woodDeleteAdapter).size()) {
                    builder.append(" [");
                    final List list = (List)((List)this.woodDeleteAdapter).get(i);
                    int j = 0;
                    while(j < list.size()) {
                        builder.append(" \"");
                        builder.append(Base64.encodeToString((byte[])list.get(j), 0));
                        builder.append("\"");
                        ++j;
                    }
                    builder.append(" ]");
                    ++i;
                }
                builder.append("}");
                builder.append("mCertificatesArray: 0");
                return builder.toString();
            }
            case 2: {
                return super.toString();
            }
        }
    }

    // Describes a font request; the last field holds its identifier.
    public WoodDao(String providerAuthority, String providerPackage, String query, List certificates) {
        this.kind = 1;
        // providerAuthority, providerPackage and certificates must be non-null, or requireNonNull
        // throws NullPointerException. query is not checked.
        Objects.requireNonNull(providerAuthority);
        this.database = providerAuthority;
        Objects.requireNonNull(providerPackage);
        this.woodInsertAdapter = providerPackage;
        this.woodUpdateAdapter = query;
        Objects.requireNonNull(certificates);
        this.woodDeleteAdapter = certificates;
        // For example, authority a, package b and query c give a-b-c. A null query appears as the
        // text null.
        this.woodDeleteByMeasureAdapter = providerAuthority + "-" + providerPackage + "-" + query;
    }

    // Holds a group of views; only some of them are kept.
    public WoodDao(TextView textView, SwitchCompat firstSwitch, SwitchCompat secondSwitch, Button firstButton,
            Button secondButton, Button thirdButton, Button fourthButton, Button fifthButton, Button sixthButton,
            Button seventhButton, TextView secondTextView, Button eighthButton) {
        // Of the twelve views, only the status text, the two switches, the first button and the
        // sixth button are stored.
        this.kind = 2;
        this.database = textView;
        this.woodInsertAdapter = firstSwitch;
        this.woodUpdateAdapter = secondSwitch;
        this.woodDeleteAdapter = firstButton;
        this.woodDeleteByMeasureAdapter = sixthButton;
    }

    // Binds the views of the More tab (layout fragment_more) in the order of the constructor above.
    public static WoodDao bind(View view) {
        // logout_btn is passed as the first button and subscribe_btn as the sixth, which is why
        // getLogoutBtn and getSubscribeBtn return them.
        return new WoodDao((TextView) view.findViewById(R.id.status_tv),
                (SwitchCompat) view.findViewById(R.id.use_assistant_switch),
                (SwitchCompat) view.findViewById(R.id.hear_feedback_switch), (Button) view.findViewById(R.id.logout_btn),
                (Button) view.findViewById(R.id.mail_btn), (Button) view.findViewById(R.id.privacy_btn),
                (Button) view.findViewById(R.id.tts_btn), (Button) view.findViewById(R.id.help_btn),
                (Button) view.findViewById(R.id.subscribe_btn), (Button) view.findViewById(R.id.settings_btn),
                (TextView) view.findViewById(R.id.version_tv), (Button) view.findViewById(R.id.about_btn));
    }

    // The kept views of the More tab by their role there.
    public TextView getStatusTv() {
        return (TextView) this.database;
    }

    /**
     * Valid only on a kind 2 instance. On the DAO or font shape, the cast throws
     * ClassCastException.
     */
    public Button getLogoutBtn() {
        return (Button) this.woodDeleteAdapter;
    }

    public Button getSubscribeBtn() {
        return (Button) this.woodDeleteByMeasureAdapter;
    }
}
