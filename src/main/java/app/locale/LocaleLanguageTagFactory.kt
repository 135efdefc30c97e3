package app.locale

import java.util.Locale

/**
 * Parses with Locale.forLanguageTag and wraps the resulting Locale as a LanguageTag.
 */
class LocaleLanguageTagFactory : LanguageTagFactory {

    override fun parse(tag: String): LanguageTag {
        return LocaleLanguageTag(Locale.forLanguageTag(tag))
    }
}
