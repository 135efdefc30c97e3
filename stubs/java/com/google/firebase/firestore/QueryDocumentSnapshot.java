// Stand-in for the Cloud Firestore SDK (no registry here serves it): a document of a query's result,
// which always exists.
package com.google.firebase.firestore;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, Object data) {
        super(id, data);
    }
}
