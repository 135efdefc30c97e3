/*
 * Walks the signed-out path through real screens on a stub server: splash, welcome, login, then
 * the reset screen, whose sent dialog is confirmed. It then returns to login for a
 * mail-and-password login that goes through splash to home. Each hop is found with
 * Screens.nextStarted and opened with Screens.open, so a screen exists only after the one before
 * it has started it. waitForDialog links the background reset request to the main looper by idling
 * and sleeping in turns.
 */
package com.sylavo.tfam.entrance;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.entrance.activity.EntranceLoginActivity;
import com.sylavo.tfam.entrance.activity.EntrancePasswordResetActivity;
import com.sylavo.tfam.entrance.activity.EntranceWelcomeActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.cloud.AppSession;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.FammServer;

/**
 * Job 2: a signed-out user with a family opens the app, asks for a password reset mail from the
 * login screen, then logs in by mail and reaches home.
 */
@RunWith(RobolectricTestRunner.class)
public class MailLoginTest {

    @Test
    public void resetThenLoginReachesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before any screen opens, so every screen runs with
        // notifications already allowed.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            // Gives the signed-in user a mail and password on the server, then logs the app out.
            // The account stays on the server, but the app has no session.
            server.store.update("users", userId, Map.of("email", "mio@example.com", "password", "secret1"));
            AppSession.getInstance().logout(app);

            Activity splash = Screens.open(SplashActivity.createIntent(app));
            // Splash is given up to 20 s to decide where to go and start welcome.
            Activity welcome = Screens.open(Screens.nextStarted(splash, 20000));
            assertEquals(EntranceWelcomeActivity.class, welcome.getClass());
            welcome.findViewById(R.id.login_button).performClick();
            Activity login = Screens.open(Screens.nextStarted(welcome, 5000));
            assertEquals(EntranceLoginActivity.class, login.getClass());

            login.findViewById(R.id.login_forgot_password_link).performClick();
            Activity reset = Screens.open(Screens.nextStarted(login, 5000));
            assertEquals(EntrancePasswordResetActivity.class, reset.getClass());
            ((EditText) reset.findViewById(R.id.email_edit_text)).setText("mio@example.com");
            reset.findViewById(R.id.password_reset_button).performClick();
            // The reset request runs off the main thread. waitForDialog polls until its answer
            // dialog is on screen, and that dialog's positive button closes the reset screen.
            AlertDialog sent = waitForDialog();
            sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(true, reset.isFinishing());
            // The server keeps one row per reset mail, and the first row must carry the address
            // that was entered.
            assertEquals("mio@example.com", server.store.all("password_reset_mails").get(0).get("email"));

            ((EditText) login.findViewById(R.id.email_edit_text)).setText("mio@example.com");
            ((EditText) login.findViewById(R.id.password_edit_text)).setText("secret1");
            // The login screen is still open under the closed reset screen, so its fields are
            // filled directly.
            login.findViewById(R.id.login_button).performClick();
            Activity next = Screens.open(Screens.nextStarted(login, 10000));
            assertEquals(SplashActivity.class, next.getClass());
            // The session now holds the same user id the server gave at sign-in.
            assertEquals(userId, AppSession.getInstance().getUserId(app));
            assertEquals(HomeActivity.class.getName(),
                    Screens.nextStarted(next, 20000).getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until a dialog shows (the request runs on the io threads). */
    static AlertDialog waitForDialog() throws InterruptedException {
        // Up to 500 rounds of 20 ms, roughly 10 s, before giving up.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            // Both the type and isShowing are checked, because the latest dialog may be an earlier
            // one or one already dismissed.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                return (AlertDialog) ShadowDialog.getLatestDialog();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog");
    }
}
