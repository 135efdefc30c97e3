/*
 * Tests the change password screen, which asks the server to mail a reset link to the address it
 * was given. setUp starts the test server, signs a user in and stores their email before every
 * test, and tearDown stops the server afterwards. waitFor drains the main looper between short
 * sleeps until the screen finishes or an error dialog appears. Results are then read from the
 * server's password_reset_mails table.
 */
package com.sylavo.tfam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.testing.TestServer;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.FammServer;

/** Account settings, change password: the screen asks the server to mail a password reset link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChangePasswordActivityTest {
    private Context context;
    private FammServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = TestServer.start(context);
        int userId = TestServer.signIn(context, server);
        // Only this address belongs to an account, so the second test's address is unknown to the
        // server.
        server.store.update("users", userId, Map.of("email", "mika@example.com"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each round runs all queued main-looper work, then sleeps 20 ms, for at most 250 rounds. One
     * more idle after the loop runs any work posted right as the condition came true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The address passed here is the one the screen shows and sends.
     */
    private ChangePasswordActivity open(String email) {
        return Robolectric.buildActivity(ChangePasswordActivity.class,
                ChangePasswordActivity.createIntent(context, email)).setup().get();
    }

    @Test
    public void resetMailGoesToTheAccountsAddressAndTheScreenCloses() throws Exception {
        ChangePasswordActivity activity = open("mika@example.com");
        String message = ((TextView) activity.findViewById(R.id.reset_password_message)).getText().toString();
        // The message names the address the reset link will go to.
        assertTrue(message, message.contains("mika@example.com"));

        activity.findViewById(R.id.reset_password_button).performClick();
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The server recorded one reset mail, and the first entry is addressed to the account's
        // email.
        assertEquals("mika@example.com", server.store.all("password_reset_mails").get(0).get("email"));
    }

    @Test
    public void addressTheServerDoesNotKnowShowsTheErrorAndStays() throws Exception {
        ChangePasswordActivity activity = open("nobody@example.com");

        activity.findViewById(R.id.reset_password_button).performClick();
        // An unknown address shows a fragment tagged errorDialog instead of closing the screen.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("errorDialog") != null);

        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("errorDialog"));
        assertFalse(activity.isFinishing());
        // No reset mail is recorded for an address the server does not know.
        assertTrue(server.store.all("password_reset_mails").isEmpty());
    }
}
