// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database is not served): a path
// into the in-memory tree. Every read under keys/ (the licence-code node) answers with no value, whatever was
// written there, so a code can never be redeemed.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(database, childPath);
    }

    public Task<Void> setValue(Object value) {
        database.write(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    /** The listener hears the value once, on the main thread, as the service delivers it. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot snapshot = snapshot();
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(snapshot));
    }

    private DataSnapshot snapshot() {
        // Unlike the service, reads under keys/ always give null.
        boolean licenceCheck = path.get(0).equals("keys");
        return new DataSnapshot(licenceCheck ? null : database.read(path));
    }
}
