/*
 * A holder that may be empty. absent() hands out one shared empty instance, of() rejects null, and
 * ofNullable() wraps whatever it gets; get() and isPresent() only read the held reference.
 */
package app.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class Optional<T> {

    private static final Optional<?> ABSENT = new Optional<>();
    private final T reference;

    // Holds no value
    private Optional() {
        this.reference = null;
    }

    @NonNull
    public static <T> Optional<T> absent() {
        return (Optional<T>) ABSENT;
    }

    @NonNull
    public static <T> Optional<T> of(@NonNull T instance) {
        Objects.requireNonNull(instance);
        return new Optional<>(instance);
    }

    @NonNull
    public static <T> Optional<T> ofNullable(@Nullable T instance) {
        if (instance == null) {
            // A null argument gets a new empty instance, not the shared ABSENT, and isPresent() is
            // false either way.
            return new Optional<>(null);
        } else {
            return new Optional<>(instance);
        }
    }

    @Nullable
    public T get() {
        return reference;
    }

    public boolean isPresent() {
        return reference != null;
    }

    private Optional(T reference) {
        this.reference = reference;
    }
}
