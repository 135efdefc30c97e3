/*
 * Hands out new KindredSubject instances through a builder: subject() and create() do the same
 * thing, and build() and toSubject() both make a fresh subject on each call, so no two builds
 * share one.
 */
package app.subjects;

/** Makes the KindredSubjects that caches push their changes into. */
public final class MediaDatabaseHelper {

    private MediaDatabaseHelper() {
    }

    public static <T> Builder<T> subject() {
        return new Builder<>();
    }

    public static <T> Builder<T> create() {
        return new Builder<>();
    }

    public static final class Builder<T> {

        private Builder() {
        }

        public KindredSubject<T> build() {
            return new KindredSubject<>();
        }

        public KindredSubject<T> toSubject() {
            return build();
        }
    }
}
