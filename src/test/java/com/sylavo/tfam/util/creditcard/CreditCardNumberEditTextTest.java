/*
 * Sets raw digits on a fresh CreditCardNumberEditText and checks what the field makes of them: the
 * brand read from the leading digits, the spacing given by that brand's groups, the length cap,
 * and getNumber without spaces.
 */
package com.sylavo.tfam.util.creditcard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import payment.CardBrand;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CreditCardNumberEditTextTest {

    /**
     * Each case uses a new field, built with no attribute set.
     */
    private static CreditCardNumberEditText field() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        return new CreditCardNumberEditText(activity, null);
    }

    /** The brand comes from the first digits and decides the groups and the length cap. */
    @Test
    public void groupsDigitsByBrand() {
        CreditCardNumberEditText visa = field();
        // Twenty digits go in, but a Visa keeps 16, so the trailing 9999 is dropped and the groups
        // are 4-4-4-4.
        visa.setText("42424242424242429999");
        assertEquals(CardBrand.VISA, visa.getBrand());
        assertEquals("4242 4242 4242 4242", visa.getText().toString());
        assertEquals("4242424242424242", visa.getNumber());

        CreditCardNumberEditText amex = field();
        amex.setText("378282246310005");
        assertEquals(CardBrand.AMERICAN_EXPRESS, amex.getBrand());
        // American Express's 15 digits are grouped as 4-6-5.
        assertEquals("3782 822463 10005", amex.getText().toString());

        CreditCardNumberEditText other = field();
        other.setText("5555");
        assertEquals(CardBrand.UNKNOWN, other.getBrand());
    }
}
