// Stand-in for the Cloud Firestore SDK (no registry here serves it): a collection of documents,
// which snapshot listeners watch.
package com.google.firebase.firestore;

public class CollectionReference {
    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        // The path is joined unchecked, where the SDK rejects a path that does not name a
        // document.
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Registration registration = new Registration(path, listener);
        firestore.register(registration);
        return () -> firestore.unregister(registration);
    }

    static final class Registration {
        final String collectionPath;
        final EventListener<QuerySnapshot> listener;
        volatile boolean active = true;

        Registration(String collectionPath, EventListener<QuerySnapshot> listener) {
            this.collectionPath = collectionPath;
            this.listener = listener;
        }
    }
}
