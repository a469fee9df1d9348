/*
 * Runs Room queries on the tree table, scoped by user: flows of one measure's rows and of the
 * distinct measure ids, a single-row lookup, a count, transactional insert and update, and deletes
 * by id or by measure id. The public constructor keeps the database and builds the adapters these
 * methods use. The private constructor reached through bind instead finds views of a dialog layout
 * and leaves every database field null, so an object from bind cannot run queries.
 */
package app.caltevel;

import android.view.View;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.valtator.voicecaliper.R;
import com.valtator.voicecaliper.internal.db.AppDb;
import com.valtator.voicecaliper.internal.db.WoodStanding;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

/**
 * The tree DAO: standing trees of the tree table.
 */
public class StandingWoodDao {
    public final AppDb database;
    public final EntityInsertAdapter insertAdapter;
    public final DeleteUpdateAdapter updateAdapter;
    public final SharedSQLiteStatement deleteAdapter;
    public final SharedSQLiteStatement deleteByMeasureAdapter;

    public StandingWoodDao(AppDb database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter(database, 5);
        this.updateAdapter = new DeleteUpdateAdapter(database, 9);
        this.deleteAdapter = new DeleteSqlAdapter(database, 5);
        this.deleteByMeasureAdapter = new DeleteSqlAdapter(database, 6);
    }

    // The rename/delete dialog of a quality class or species (dialog_manage_estimate); the name field
    // is read as nameInput and as callback.
    public View titleView, nameInput, callback, closeButton, actionButton, saveButton;

    private StandingWoodDao(View root) {
        database = null; insertAdapter = null; updateAdapter = null; deleteAdapter = null; deleteByMeasureAdapter = null;
        titleView = root.findViewById(R.id.titleView);
        nameInput = callback = root.findViewById(R.id.nameInput);
        closeButton = root.findViewById(R.id.closeButton);
        actionButton = root.findViewById(R.id.actionButton);
        saveButton = root.findViewById(R.id.saveButton);
    }

    public static StandingWoodDao bind(View view) {
        return new StandingWoodDao(view);
    }

    public Flow<List<WoodStanding>> load(String measureId, String userId) {
        // Parameters bind from index 1 in the order of the placeholders, here measureId and then
        // userId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tree WHERE measureId = ? AND userId = ?", 2);
        _statement.bindString(1, measureId);
        _statement.bindString(2, userId);
        // createFlow emits the rows again whenever the tree table changes; false means the query
        // is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(database, false, new String[]{"tree"}, new StandingQuery(this, _statement, 0));
    }

    public Flow<List<String>> getMeasureIds(String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT measureId FROM tree WHERE userId = ?", 1);
        _statement.bindString(1, userId);
        return CoroutinesRoom.createFlow(database, false, new String[]{"tree"}, new StandingQuery(this, _statement, 1));
    }

    public WoodStanding getStanding(String measureId, String woodId, String userId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tree WHERE measureId = ? AND woodId = ? AND userId = ? LIMIT 1", 3);
        _statement.bindString(1, measureId);
        _statement.bindString(2, woodId);
        _statement.bindString(3, userId);
        // This runs synchronously on the calling thread, through the same query mode that load
        // uses. LIMIT 1 leaves at most one row, and null is returned when nothing matches.
        final List<WoodStanding> rows = (List<WoodStanding>) new StandingQuery(this, _statement, 0).call();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int getWoodCount(String userId, long sinceSec) {
        // The count includes only rows strictly newer than sinceSec; a row stamped exactly at
        // sinceSec is not counted.
        return WoodDao.count(database, "SELECT COUNT(*) FROM tree WHERE userId = ? AND measureTimestampSec > ?", userId, sinceSec);
    }

    public long insert(WoodStanding wood) {
        // The id produced by the insert adapter is passed back out through runInTransaction.
        return database.runInTransaction(() -> insertAdapter.insertAndReturnId(wood));
    }

    public void update(WoodStanding wood) {
        database.runInTransaction(() -> updateAdapter.handle(wood));
    }

    public void delete(long id) {
        WoodDao.execute(database, deleteAdapter, id);
    }

    public void deleteByMeasureId(String measureId) {
        WoodDao.execute(database, deleteByMeasureAdapter, measureId);
    }
}
