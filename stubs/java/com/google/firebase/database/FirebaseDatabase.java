// Stand-in for the Firebase Realtime Database SDK (no registry here serves it): one database kept in
// memory for the life of the process. Values are stored as plain trees (see StandInBeans); after
// each write, every listener whose location changed is called on the main thread, as the SDK does.
// The server stand-in (stubs/server/stubserver/PushRoutes) shares the notification timeline with it
// by writing into this same in-memory store directly (it runs in the app's JVM): its entries reach
// timelines/<key> and users/<user id>/timelines/<key> through getInstance() like the app's writes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.StandInBeans;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Query.Registration> registrations = new ArrayList<>();
    private Object root;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Data lives in memory only, so there is nothing to persist. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    static List<String> append(List<String> path, String childPath) {
        List<String> result = new ArrayList<>(path);
        for (String segment : childPath.split("/")) {
            if (!segment.isEmpty()) {
                result.add(segment);
            }
        }
        return result;
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    synchronized void write(List<String> path, Object value) {
        root = replace(root, path, 0, StandInBeans.toTree(value));
        for (Query.Registration registration : registrations) {
            registration.deliver(read(registration.path));
        }
    }

    synchronized void register(Query.Registration registration) {
        registrations.add(registration);
        registration.deliver(read(registration.path));
    }

    synchronized void unregister(List<String> path, Object listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Query.Registration registration = registrations.get(i);
            if (registration.watcher == listener && registration.path.equals(path)) {
                registration.active = false;
                registrations.remove(i);
            }
        }
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Copies the nodes along the path, so trees already handed out never change. */
    private static Object replace(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                copy.put((String) entry.getKey(), entry.getValue());
            }
        }
        String key = path.get(index);
        Object child = replace(copy.get(key), path, index + 1, value);
        if (child == null) {
            copy.remove(key);
        } else {
            copy.put(key, child);
        }
        return copy.isEmpty() ? null : copy;
    }
}
