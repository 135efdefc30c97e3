/*
 * Abstract store that keeps elements as a set of string keys in the default SharedPreferences.
 * Subclasses supply the preference key, the set used before anything is saved, and how an element
 * maps to its key. Each add copies the stored set, inserts the key and writes the set back.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public abstract class PreferenceSetStore<E> {

    private final SharedPreferences preferences;

    public PreferenceSetStore(@NonNull Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @NonNull
    public abstract String getPreferenceKey();

    @NonNull
    public abstract Set<String> getDefaultSet();

    @NonNull
    public abstract String keyOf(E element);

    private void saveSet(@NonNull Set<String> set) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a contains call right after add sees the new key.
        preferences
                .edit()
                .putStringSet(getPreferenceKey(), set)
                .apply();
    }

    @NonNull
    private Set<String> loadSet() {
        // The subclass default set is returned until the first add stores a set under the key.
        return preferences.getStringSet(getPreferenceKey(), getDefaultSet());
    }

    public void add(E element) {
        // The set returned by SharedPreferences must not be modified in place.
        Set<String> set = new HashSet<>(loadSet());
        // Adding a key that is already present leaves the set unchanged, but the set is still
        // written back.
        set.add(keyOf(element));
        saveSet(set);
    }

    public boolean contains(E element) {
        Set<String> set = loadSet();
        // Reads the stored set on every call, so the result reflects the latest add.
        return set.contains(keyOf(element));
    }
}
