package serial.internal

import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import serial.encoder.AbstractSerialEncoder

/**
 * Takes every value and writes nothing; used for elements that are skipped.
 */
object NoOpEncoder : AbstractSerialEncoder() {
    override val serializersModule: SerializersModule = EmptySerializersModule()

    override fun encodeValue(value: Any) = Unit
}
