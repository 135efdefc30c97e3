package app.locale

/**
 * Holds one factory, created on first use and shared by all string-based parsing.
 */
object LanguageTagFactoryRegistry {
    val factory: LanguageTagFactory = LanguageTagFactoryProvider.create()
}
