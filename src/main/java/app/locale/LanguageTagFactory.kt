package app.locale

/**
 * Turns a language tag string into a LanguageTag instance.
 */
interface LanguageTagFactory {
    fun parse(tag: String): LanguageTag
}
