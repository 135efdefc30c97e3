/*
 * Tests Country's zip code checks under Robolectric, which supplies the context that
 * validateZipCode takes. The check returns an empty string when a code passes and a non-empty
 * message when it fails. It can also rewrite the Editable it is given.
 */
package app.address2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The zip code rules of each country's address form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipFormatRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps the text in a fresh SpannableStringBuilder, because validateZipCode takes an Editable
     * and can change it in place.
     */
    private String check(Country country, String zip) {
        return country.validateZipCode(context, new SpannableStringBuilder(zip));
    }

    @Test
    public void eachCountryTakesItsOwnDigitCount() {
        // US accepts exactly five digits: four digits fail, and so does the hyphenated nine-digit
        // form. AU takes four digits, and JP takes seven digits with no hyphen.
        assertEquals("", check(Country.fromCode("US"), "12345"));
        assertTrue(check(Country.fromCode("US"), "1234").length() > 0);
        assertTrue(check(Country.fromCode("US"), "12345-6789").length() > 0);
        assertEquals("", check(Country.fromCode("AU"), "2000"));
        assertTrue(check(Country.fromCode("AU"), "20000").length() > 0);
        assertEquals("", check(Country.fromCode("JP"), "1000001"));
        assertTrue(check(Country.fromCode("JP"), "100-0001").length() > 0);
    }

    @Test
    public void britishPostcodeGetsItsSpaceBeforeTheCheck() {
        // Kept in a variable so the test can read back the text after the validator rewrites it.
        Editable zip = new SpannableStringBuilder("SW1A1AA");
        assertEquals("", Country.fromCode("GB").validateZipCode(context, zip));
        // The unspaced code passes because the validator put a space before the last three
        // characters.
        assertEquals("SW1A 1AA", zip.toString());
        // The lowercase code fails even with its space, so the GB check does not ignore case.
        assertTrue(check(Country.fromCode("GB"), "sw1a 1aa").length() > 0);
    }

    @Test
    public void unknownCountryCodesFallBackToJapan() {
        // An unknown code such as XX gives the JP country, not null.
        assertEquals("JP", Country.fromCode("XX").getCountryCode());
        assertEquals("GB", Country.fromCode("GB").getCountryCode());
    }
}
