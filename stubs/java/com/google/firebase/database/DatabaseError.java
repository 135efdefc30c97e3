// Stand-in for the Firebase Realtime Database SDK (no registry here serves it): why a listener was
// cancelled. The in-memory stand-in never cancels one.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException(message);
    }
}
