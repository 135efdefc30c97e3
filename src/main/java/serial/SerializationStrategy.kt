package serial

import kotlinx.serialization.descriptors.SerialDescriptor
import serial.encoder.Encoder

/**
 * Writes a value of type T through this package's [Encoder], described by [descriptor].
 */
interface SerializationStrategy<in T> {
    val descriptor: SerialDescriptor

    fun serialize(encoder: Encoder, value: T)
}
