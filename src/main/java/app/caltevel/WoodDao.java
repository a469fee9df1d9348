package app.caltevel;

import app.wood.db.DelegateHolder;

import persistence.QueryFutures;
import persistence.QueryStatement;

import android.util.Base64;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.valtator.voicecaliper.internal.db.AppDb;

import java.util.List;
import java.util.Objects;

/**
 * The fields mean different things by kind: 0 is the wood DAO, 1 a font request, 2 a group of
 * views.
 */
public class WoodDao {
    public final int kind;
    public final Object database;
    public final Object stackAdapter;
    public final Object woodUpdateAdapter;
    public final Object woodDeleteAdapter;
    public final Object woodDeleteByMeasureAdapter;

    public WoodDao(AppDb database) {
        this.kind = 0;
        this.database = database;
        this.stackAdapter = new EntityInsertAdapter(database, 3);
        // The wood delete adapter is built but not kept.
        new DeleteUpdateAdapter(database, 4);
        this.woodUpdateAdapter = new DeleteUpdateAdapter(database, 5);
        this.woodDeleteAdapter = new DeleteSqlAdapter(database, 1);
        this.woodDeleteByMeasureAdapter = new DeleteSqlAdapter(database, 2);
    }

    public DelegateHolder loadWoods(String measureId, String userId) {
        // Both arguments are bound as strings, so a null measureId or userId is not allowed here.
        final QueryStatement _statement = QueryStatement.acquire(2, "SELECT * FROM wood WHERE measureId = ? AND userId = ?");
        _statement.bindString(1, measureId);
        _statement.bindString(2, userId);
        final String[] _tables = new String[]{"wood"};
        final LyingWoodQuery _query = new LyingWoodQuery(this, _statement, 0);
        // The future runs the query again when the wood table changes.
        return QueryFutures.createFuture((AppDb) this.database, _tables, _query);
    }

    @Override
    public String toString() {
        switch(this.kind) {
            default: {
                return super.toString();
            }
            case 1: {
                final StringBuilder builder = new StringBuilder();
                builder.append("FontRequest {mProviderAuthority: ");
                // These casts hold only for kind 1; kind 0 fields are adapters.
                builder.append((String)this.database);
                builder.append(", mProviderPackage: ");
                builder.append((String)this.stackAdapter);
                builder.append(", mQuery: ");
                builder.append((String)this.woodUpdateAdapter);
                builder.append(", mCertificates:");
                int i = 0;
                while(i <  ((List)this.woodDeleteAdapter).size()) {
                    builder.append(" [");
                    final List list = (List)((List)this.woodDeleteAdapter).get(i);
                    int j = 0;
                    while(j < list.size()) {
                        builder.append(" \"");
                        // Each certificate is Base64 with default flags, which may end in a line
                        // break.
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
        Objects.requireNonNull(providerAuthority);
        this.database = providerAuthority;
        Objects.requireNonNull(providerPackage);
        this.stackAdapter = providerPackage;
        this.woodUpdateAdapter = query;
        Objects.requireNonNull(certificates);
        this.woodDeleteAdapter = certificates;
        // Example: "a", "p" and "q" give "a-p-q".
        this.woodDeleteByMeasureAdapter = providerAuthority + "-" + providerPackage + "-" + query;
    }

    // Holds a group of views; only some of them are kept.
    public WoodDao(TextView textView, SwitchCompat firstSwitch, SwitchCompat secondSwitch, Button firstButton,
            Button secondButton, Button thirdButton, Button fourthButton, Button fifthButton, Button sixthButton,
            Button seventhButton, TextView secondTextView, Button eighthButton) {
        this.kind = 2;
        this.database = textView;
        this.stackAdapter = firstSwitch;
        this.woodUpdateAdapter = secondSwitch;
        this.woodDeleteAdapter = firstButton;
        this.woodDeleteByMeasureAdapter = sixthButton;
    }
}
