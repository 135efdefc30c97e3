package app.datastore

import androidx.datastore.core.CorruptionException
import core.a_2

/**
 * Corruption handler which uses [produceNewData] to produce new data when corruption
 * is encountered.
 */
class ProducingCorruptionHandler<T>(
    private val produceNewData: (CorruptionException) -> T,
) : a_2<T> {

    override suspend fun a(exception: CorruptionException): T {
        // The returned value replaces the corrupt data; if this throws, that exception propagates.
        return produceNewData(exception)
    }
}
