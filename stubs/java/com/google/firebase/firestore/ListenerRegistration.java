// Stand-in for the Cloud Firestore SDK (no registry here serves it): stops a snapshot listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
