/*
 * Guesses a country code by searching each ISO country's ICU time zone IDs for the device's
 * default zone ID. The first country in Locale.getISOCountries order that lists the zone wins, and
 * an empty string is emitted when none matches. The work runs on each subscription, on the
 * subscribing thread.
 */
package app.network;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.Locale;

public class CountryCodeProvider {
    public static Observable<String> observeCountryCode() {
        return Observable.create(emitter -> detectCountryCode(emitter));
    }

    private static void detectCountryCode(ObservableEmitter<String> emitter) throws Throwable {
        try {
            final String currentTimeZone = java.time.ZoneId.systemDefault().getId();
            for (String countryCode : Locale.getISOCountries()) {
                for (String id : com.ibm.icu.util.TimeZone.getAvailableIDs(countryCode)) {
                    // Requires an exact zone ID match; a zone listed under several countries
                    // resolves to whichever comes first.
                    if (currentTimeZone.equals(id)) {
                        emitter.onNext(countryCode);
                        emitter.onComplete();
                        return;
                    }
                }
            }
            emitter.onNext("");
            emitter.onComplete();
        } catch (Throwable t) {
            emitter.onError(t);
        }
    }
}
