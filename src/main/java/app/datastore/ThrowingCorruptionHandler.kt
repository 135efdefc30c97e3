package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * A [CorruptionHandler] that throws the given [CorruptionException] when corruption
 * is encountered.
 */
class ThrowingCorruptionHandler<T> : CorruptionHandler<T> {

    /**
     * Throws the given [CorruptionException].
     */
    override suspend fun handleCorruption(exception: CorruptionException): T {
        // Rethrows unchanged, so callers get the original failure and no value.
        throw exception
    }
}
