package app.locale

/**
 * A value that can render itself as a language tag string.
 */
interface LanguageTag {
    fun tag(): String
}
