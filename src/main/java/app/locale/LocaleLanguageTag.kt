package app.locale

import java.util.Locale

/**
 * Adapts a java.util.Locale to LanguageTag, producing its tag with Locale.toLanguageTag.
 */
class LocaleLanguageTag(private val locale: Locale) : LanguageTag {

    override fun tag(): String {
        return locale.toLanguageTag()
    }

    fun locale(): Locale {
        return locale
    }
}
