// Stand-in for the Cloud Firestore SDK (no registry here serves it): told each new snapshot, or the
// error that ended the listening.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
