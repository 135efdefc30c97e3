package app.locale

/**
 * Holds a LanguageTag, either given directly or parsed from a string by the shared registry
 * factory. Equality, hashing and toString all go through the tag string, so two values wrapping
 * different LanguageTag objects with the same tag are equal.
 */
class LanguageTagValue {
    private val value: LanguageTag

    constructor(value: LanguageTag) {
        this.value = value
    }

    constructor(tag: String) {
        this.value = LanguageTagFactoryRegistry.factory.parse(tag)
    }

    fun getValue(): LanguageTag {
        return value
    }

    fun getTag(): String {
        return value.tag()
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LanguageTagValue) return false
        if (this === other) return true
        return getTag() == other.getTag()
    }

    override fun hashCode(): Int {
        return getTag().hashCode()
    }

    override fun toString(): String {
        return getTag()
    }

    companion object
}
