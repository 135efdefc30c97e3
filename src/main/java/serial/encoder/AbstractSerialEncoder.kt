/*
 * Base encoder that funnels every primitive write into one abstract encodeValue, so a subclass
 * only decides how a single value is stored. It acts as its own CompositeEncoder: beginStructure
 * returns this and endStructure does nothing, so nested structures go into the same sink with no
 * framing. Each element write first asks shouldEncodeElementDefault, which lets a subclass drop
 * elements by descriptor and index.
 */
package serial.encoder

import serial.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import serial.internal.NoOpEncoder

abstract class AbstractSerialEncoder : Encoder, CompositeEncoder {
    /**
     * Consulted before every element write. It returns true here, so by default each element is
     * written.
     */
    open fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int): Boolean = true

    // --- Implementation of the main composite routine ---

    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = this

    override fun endStructure(descriptor: SerialDescriptor) {}

    // --- Implementation of Encoder interface delegated to encodeValue ---

    abstract fun encodeValue(value: Any)

    override fun encodeBoolean(value: Boolean) = encodeValue(value)
    override fun encodeByte(value: Byte) = encodeValue(value)
    override fun encodeShort(value: Short) = encodeValue(value)
    override fun encodeInt(value: Int) = encodeValue(value)
    override fun encodeLong(value: Long) = encodeValue(value)
    override fun encodeFloat(value: Float) = encodeValue(value)
    override fun encodeDouble(value: Double) = encodeValue(value)
    override fun encodeChar(value: Char) = encodeValue(value)
    override fun encodeString(value: String) = encodeValue(value)

    /**
     * Enums are stored as their element index in the descriptor, not as their name; for entries A,
     * B, C, encoding B passes 1 to encodeValue.
     */
    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) =
        encodeValue(index)

    /**
     * Inline values are written through this same encoder, so an inline class is stored as its
     * underlying value.
     */
    override fun encodeInline(descriptor: SerialDescriptor): Encoder = this


    // --- Implementation of CompositeEncoder delegated to Encoder ---

    final override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeBoolean(value)
    }

    final override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeByte(value)
    }

    final override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeShort(value)
    }

    final override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeInt(value)
    }

    final override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeLong(value)
    }

    final override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeFloat(value)
    }

    final override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeDouble(value)
    }

    final override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeChar(value)
    }

    final override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeString(value)
    }

    /**
     * A skipped inline element still needs an Encoder to be returned, so NoOpEncoder is given in
     * place of this. A kept element is encoded using its own element descriptor.
     */
    final override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder =
        if (shouldEncodeElementDefault(descriptor, index))
            encodeInline(descriptor.getElementDescriptor(index))
        else NoOpEncoder

    override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<in T>,
        value: T
    ) {
        // This method is not final, unlike the primitive element writers, so subclasses can change
        // how nested serializable elements are handled. Skipped elements never reach the
        // serializer.
        if (shouldEncodeElementDefault(descriptor, index))
            encodeSerializableValue(serializer, value)
    }
}
