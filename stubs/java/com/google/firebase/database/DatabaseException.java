// Stand-in for the Firebase Realtime Database SDK (no registry here serves it): the error a
// cancelled listener's DatabaseError turns into.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
