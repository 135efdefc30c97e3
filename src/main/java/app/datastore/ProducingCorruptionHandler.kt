package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * Corruption handler which uses [produceNewData] to produce new data when corruption
 * is encountered.
 */
class ProducingCorruptionHandler<T>(
    private val produceNewData: (CorruptionException) -> T,
) : CorruptionHandler<T> {

    override suspend fun handleCorruption(exception: CorruptionException): T {
        // The returned value replaces the corrupt data; if this throws, that exception propagates.
        return produceNewData(exception)
    }
}
