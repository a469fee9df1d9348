/*
 * Supplies the SQL for a Room shared delete statement, with kind picking the table and the filter.
 * Room compiles the text once per instance and reuses it.
 */
package app.caltevel;

import androidx.room.SharedSQLiteStatement;

import com.valtator.voicecaliper.internal.db.AppDb;

public class DeleteSqlAdapter extends SharedSQLiteStatement {
    public final int kind;

    public DeleteSqlAdapter(AppDb database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        // Every kind except 0 has one placeholder, which the caller binds with a row id or a
        // measure id. Kinds 6 and above all map to the tree-by-measure delete.
        switch(kind) {
            case 0:
                return "DELETE FROM species";
            case 1:
                return "DELETE FROM wood WHERE id = ?";
            case 2:
                return "DELETE FROM wood WHERE measureId = ?";
            case 3:
                return "DELETE FROM stack WHERE id = ?";
            case 4:
                return "DELETE FROM stack WHERE measureId = ?";
            case 5:
                return "DELETE FROM tree WHERE id = ?";
            default:
                return "DELETE FROM tree WHERE measureId = ?";
        }
    }
}
