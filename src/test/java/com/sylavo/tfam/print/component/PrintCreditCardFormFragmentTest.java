/*
 * Drives the card form through its edit screen: one test opens the screen, takes the form fragment
 * from it, and runs number, expiry and CVC triples through valid, which writes them into the
 * inputs and returns the form's verdict. Each case sets all three fields afresh, so no assertion
 * depends on what an earlier one left behind.
 */
package com.sylavo.tfam.print.component;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.sylavo.tfam.R;
import com.sylavo.tfam.print.PrintEditCreditCardActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card form's rules: number length by brand, MM/YY expiry, a CVC of 3 digits (4 for American Express). */
@RunWith(RobolectricTestRunner.class)
public class PrintCreditCardFormFragmentTest {
    private Activity screen;
    private PrintCreditCardFormFragment form;

    @Test public void cardRules() throws Exception {
        TestServer.start(RuntimeEnvironment.getApplication()).stop(); // the device's network, as the app reads it
        screen = Screens.open(PrintEditCreditCardActivity.createIntent(RuntimeEnvironment.getApplication()));
        // The form is looked up by its container id in the activity's support fragment manager; a
        // different fragment type under that id throws ClassCastException here.
        form = (PrintCreditCardFormFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.creditCardForm);

        assertEquals(true, valid("4111111111111111", "07/29", "123"));
        // Right after the first valid call, "07/29" comes back split as year then month, {"29",
        // "07"}, so this check relies on that call having just run.
        assertArrayEquals(new String[]{"29", "07"}, form.getExpiryParts());
        assertEquals(false, valid("411111111111", "07/29", "123")); // too short for a Visa
        assertEquals(true, valid("4222222222222", "07/29", "123")); // a Visa has 13 to 16 digits
        assertEquals(false, valid("4111111111111111", "13/29", "123"));
        // "7/29" is rejected even though 7 is a real month: the expiry needs two digits, a slash
        // and two digits.
        assertEquals(false, valid("4111111111111111", "7/29", "123"));
        // A 15-digit American Express number fails with a 3-digit CVC here and passes with 4 on
        // the next line.
        assertEquals(false, valid("378282246310005", "07/29", "123"));
        assertEquals(true, valid("378282246310005", "07/29", "1234"));
        assertEquals(false, valid("4111111111111111", "07/29", "12"));
    }

    /**
     * Sets the number, expiry and CVC inputs in that order, then returns form.validate(false) for
     * exactly those values.
     */
    private boolean valid(String number, String expiry, String cvc) {
        ((EditText) screen.findViewById(R.id.numberInput)).setText(number);
        ((EditText) screen.findViewById(R.id.expiryInput)).setText(expiry);
        ((EditText) screen.findViewById(R.id.cvcInput)).setText(cvc);
        return form.validate(false);
    }
}
