// Stand-in for com.google.firebase.database.DatabaseException (Firebase Realtime Database is not served): a value
// that cannot be stored or read back as the class asked for.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
