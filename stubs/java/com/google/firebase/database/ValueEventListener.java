// Stand-in for the Firebase Realtime Database SDK (no registry here serves it): told the value at a
// location, at once and on each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
