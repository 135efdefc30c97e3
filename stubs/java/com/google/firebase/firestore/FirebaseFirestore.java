// Stand-in for the Cloud Firestore SDK (no registry here serves it): documents kept in memory for
// the life of the process, by path, as plain trees (see StandInBeans). Reads and writes complete at
// once; snapshot listeners on a collection get its documents at once and after each write to it,
// on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.StandInBeans;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> documents = new TreeMap<>();
    private final List<CollectionReference.Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    synchronized Object read(String documentPath) {
        return documents.get(documentPath);
    }

    synchronized void write(String documentPath, Object data) {
        Object tree = StandInBeans.toTree(data);
        documents.put(documentPath, tree != null ? tree : new TreeMap<String, Object>());
        for (CollectionReference.Registration registration : registrations) {
            if (documentPath.startsWith(registration.collectionPath + "/")
                    && documentPath.indexOf('/', registration.collectionPath.length() + 1) < 0) {
                post(registration);
            }
        }
    }

    synchronized void register(CollectionReference.Registration registration) {
        registrations.add(registration);
        post(registration);
    }

    synchronized void unregister(CollectionReference.Registration registration) {
        registration.active = false;
        registrations.remove(registration);
    }

    private void post(CollectionReference.Registration registration) {
        List<QueryDocumentSnapshot> snapshots = new ArrayList<>();
        String prefix = registration.collectionPath + "/";
        for (Map.Entry<String, Object> entry : documents.entrySet()) {
            String path = entry.getKey();
            if (path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0) {
                snapshots.add(new QueryDocumentSnapshot(path.substring(prefix.length()), entry.getValue()));
            }
        }
        QuerySnapshot snapshot = new QuerySnapshot(snapshots);
        mainHandler.post(() -> {
            if (registration.active) {
                registration.listener.onEvent(snapshot, null);
            }
        });
    }
}
