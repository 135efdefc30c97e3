package app.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

public final class Optional2<T> {

    private static final Optional2<?> ABSENT = new Optional2<>();
    private final T reference;

    // Holds no value
    private Optional2() {
        this.reference = null;
    }

    @NonNull
    public static <T> Optional2<T> absent() {
        return (Optional2<T>) ABSENT;
    }

    @NonNull
    public static <T> Optional2<T> of(@NonNull T instance) {
        Objects.requireNonNull(instance);
        return new Optional2<>(instance);
    }

    @NonNull
    public static <T> Optional2<T> ofNullable(@Nullable T instance) {
        if (instance == null) {
            return new Optional2<>(null);
        } else {
            return new Optional2<>(instance);
        }
    }

    @Nullable
    public T get() {
        return reference;
    }

    public boolean isPresent() {
        return reference != null;
    }

    private Optional2(T reference) {
        this.reference = reference;
    }
}
