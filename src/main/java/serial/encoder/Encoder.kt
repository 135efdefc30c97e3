/*
 * Value-level writing contract with one call per primitive, enum or inline value. beginStructure
 * or beginElement opens a CompositeEncoder for nested data. encodeSerializableValue hands this
 * encoder to the serializer, which then calls back into these methods.
 */
package serial.encoder

import serial.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.modules.SerializersModule

public interface Encoder {

    public val serializersModule: SerializersModule

    fun encodeBoolean(value: Boolean)

    fun encodeByte(value: Byte)

    fun encodeShort(value: Short)

    fun encodeInt(value: Int)

    fun encodeLong(value: Long)

    fun encodeFloat(value: Float)

    fun encodeDouble(value: Double)

    fun encodeChar(value: Char)

    fun encodeString(value: String)

    /**
     * Takes the enum's element index in its descriptor rather than the enum value itself.
     */
    public fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int)

    public fun encodeInline(descriptor: SerialDescriptor): Encoder

    fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder

    /**
     * By default a plain structure is opened for the descriptor of the element at index in
     * descriptor.
     */
    public fun beginElement(descriptor: SerialDescriptor, index: Int): CompositeEncoder =
        beginStructure(descriptor.getElementDescriptor(index))

    public fun <T> encodeSerializableValue(serializer: SerializationStrategy<in T>, value: T) {
        serializer.serialize(this, value)
    }
}
