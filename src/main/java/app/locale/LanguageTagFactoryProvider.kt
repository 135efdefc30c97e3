package app.locale

/**
 * Picks the Locale-based factory as the LanguageTagFactory implementation.
 */
object LanguageTagFactoryProvider {
    fun create(): LanguageTagFactory {
        return LocaleLanguageTagFactory()
    }
}
