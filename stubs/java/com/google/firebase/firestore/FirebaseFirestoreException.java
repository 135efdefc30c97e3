// Stand-in for the Cloud Firestore SDK (no registry here serves it): a failed read or listen. The
// in-memory stand-in never fails.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    private FirebaseFirestoreException(String message) {
        super(message);
    }
}
