// Stand-in for the Firebase Realtime Database SDK (no registry here serves it): the value at a
// location when a listener was called, read back into the app's classes by StandInBeans.
package com.google.firebase.database;

import com.google.firebase.StandInBeans;

import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DataSnapshot child(String path) {
        DatabaseReference childRef = ref.child(path);
        Object node = value;
        for (String key : childRef.path.subList(ref.path.size(), childRef.path.size())) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(childRef, node);
    }

    /** The value as read: a Map, List, String, Boolean or number, or null when nothing is there. */
    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> valueType) {
        return StandInBeans.fromTree(value, valueType);
    }
}
