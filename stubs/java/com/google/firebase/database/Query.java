// Stand-in for the Firebase Realtime Database SDK (no registry here serves it): a location that
// listeners watch. A value listener gets the current value at once and again on each change; a
// child listener gets every existing child as added, then each child added, changed or removed.
// Callbacks run on the main thread and stop once the listener is removed.
package com.google.firebase.database;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;

    Query(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new Registration(this, listener) {
            @Override
            void changed(Object previous, Object current) {
                DataSnapshot snapshot = new DataSnapshot(getRef(), current);
                // onCancelled is never called here, unlike the SDK, which calls it when the server
                // refuses or cancels the listen.
                post(() -> listener.onDataChange(snapshot));
            }
        });
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.register(new Registration(this, listener) {
            @Override
            void changed(Object previous, Object current) {
                Map<?, ?> before = previous instanceof Map ? (Map<?, ?>) previous : Collections.emptyMap();
                Map<?, ?> after = current instanceof Map ? (Map<?, ?>) current : Collections.emptyMap();
                for (Map.Entry<?, ?> entry : before.entrySet()) {
                    if (!after.containsKey(entry.getKey())) {
                        DataSnapshot snapshot = snapshot(entry);
                        post(() -> listener.onChildRemoved(snapshot));
                    }
                }
                String previousKey = null;
                for (Map.Entry<?, ?> entry : after.entrySet()) {
                    DataSnapshot snapshot = snapshot(entry);
                    String previousChildName = previousKey;
                    if (!before.containsKey(entry.getKey())) {
                        // previousChildName follows the iteration order of the value's map, where
                        // the SDK gives the previous sibling in the query's sort order.
                        post(() -> listener.onChildAdded(snapshot, previousChildName));
                    } else if (!Objects.equals(before.get(entry.getKey()), entry.getValue())) {
                        // Only added, changed and removed are reported; onChildMoved is never
                        // called here, unlike the SDK, which calls it when a child's position in
                        // the ordering changes.
                        post(() -> listener.onChildChanged(snapshot, previousChildName));
                    }
                    previousKey = (String) entry.getKey();
                }
            }

            private DataSnapshot snapshot(Map.Entry<?, ?> entry) {
                return new DataSnapshot(getRef().child((String) entry.getKey()), entry.getValue());
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(path, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(path, listener);
    }

    abstract static class Registration {
        final List<String> path;
        final Object watcher;
        volatile boolean active = true;
        private final FirebaseDatabase database;
        private boolean delivered;
        private Object last;

        Registration(Query query, Object listener) {
            this.database = query.database;
            this.path = query.path;
            this.watcher = listener;
        }

        void deliver(Object current) {
            if (!delivered || !Objects.equals(last, current)) {
                Object previous = last;
                delivered = true;
                last = current;
                changed(previous, current);
            }
        }

        abstract void changed(Object previous, Object current);

        void post(Runnable callback) {
            database.post(() -> {
                if (active) {
                    callback.run();
                }
            });
        }
    }
}
