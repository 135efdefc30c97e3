// Stand-in for the Cloud Firestore SDK (no registry here serves it): a document as read, turned back
// into the app's classes by StandInBeans; toObject gives null when the document does not exist.
package com.google.firebase.firestore;

import com.google.firebase.StandInBeans;

public class DocumentSnapshot {
    private final String id;
    private final Object data;

    DocumentSnapshot(String id, Object data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public <T> T toObject(Class<T> valueType) {
        return StandInBeans.fromTree(data, valueType);
    }
}
