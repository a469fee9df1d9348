// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database is not served): why a read
// was cancelled. The in-memory tree never cancels one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
