package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {

    private static final String TAG = "FactoryPools";

    /**
     * Implemented by pooled objects that track whether they are currently held by the pool.
     */
    public interface Poolable {
        @NonNull
        PoolState getPoolState();
    }

    private static final Resetter<Object> noopResetter = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };

    private static <T extends Poolable> Pool<T> wrap(@NonNull Pool<T> pool, @NonNull Factory<T> factory) {
        return newManagedPool(pool, factory, FactoryPools.<T>getNoopResetter());
    }

    private static <T> Pool<T> newManagedPool(
            @NonNull Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new ManagedPool<>(pool, factory, resetter);
    }

    /**
     * Returns the shared {@link Resetter} that does nothing.
     */
    private static <T> Resetter<T> getNoopResetter() {
        return (Resetter<T>) noopResetter;
    }

    public static <T extends Poolable> Pool<T> createPool(int maxSize, @NonNull Factory<T> factory) {
        return wrap(new SimplePool<T>(maxSize), factory);
    }

    public static <T> Pool<List<T>> createDefaultListPool() {
        return createListPool(20);
    }

    public static <T> Pool<List<T>> createListPool(int maxSize) {
        return newManagedPool(
                new SimplePool<List<T>>(maxSize),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<T>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        object.clear();
                    }
                });
    }

    /**
     * Creates new instances when the pool has none available.
     *
     * @param <T> The type of pooled instances.
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Clears the state of instances before they are released back to the pool.
     *
     * @param <T> The type of pooled instances.
     */
    public interface Resetter<T> {
        void reset(@NonNull T object);
    }

    /**
     * A special {@link Pool} that allows clients to create a {@link Factory} used to allocate new
     * objects if there are no available objects in the Pool and a {@link Resetter} that is used to
     * reset objects when they are released back to the pool as well as an implementation of
     * {@link Poolable} to manage state.
     *
     * @param <T> The type of pooled instances.
     */
    private static final class ManagedPool<T> implements Pool<T> {

        private final Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ManagedPool(Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setReleased(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }

        @Override
        public T acquire() {
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + result.getClass());
                }
            }
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setReleased(false);
            }
            return result;
        }
    }
}
