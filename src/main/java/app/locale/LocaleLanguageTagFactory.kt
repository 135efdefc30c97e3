package app.locale

import app.platform.PlatformProvider
import java.util.Locale

class LocaleLanguageTagFactory : LanguageTagFactory {

    private val factory = PlatformProvider.create()

    override fun parse(tag: String): LanguageTag {
        // forLanguageTag never throws; it drops ill-formed parts, possibly leaving "und".
        return LocaleLanguageTag(Locale.forLanguageTag(tag))
    }
}
