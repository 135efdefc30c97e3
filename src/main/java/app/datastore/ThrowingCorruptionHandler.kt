package app.datastore

import androidx.datastore.core.CorruptionException
import core.a_2

/**
 * A [a_2] that throws the given [CorruptionException] when corruption
 * is encountered.
 */
class ThrowingCorruptionHandler<T> : a_2<T> {

    /**
     * Throws the given [CorruptionException].
     */
    override suspend fun a(exception: CorruptionException): T {
        // Rethrows unchanged, so callers get the original failure and no value.
        throw exception
    }
}
