/*
 * Tests EmailValidator's isEmailValid, and its isEmailInvalid for null input, under Robolectric.
 */
package app.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmailValidatorTest {

    /** Login and registration accept any non-empty text holding both "@" and ".". */
    @Test
    public void needsAtSignAndDot() {
        assertTrue(EmailValidator.isEmailValid("kid@example.com"));
        // Text missing the dot fails, and on the next line text missing the @ fails too.
        assertFalse(EmailValidator.isEmailValid("kid@example"));
        assertFalse(EmailValidator.isEmailValid("kid.example.com"));
        assertFalse(EmailValidator.isEmailValid(""));
        // Null goes through isEmailInvalid and counts as invalid.
        assertTrue(EmailValidator.isEmailInvalid(null));
    }
}
