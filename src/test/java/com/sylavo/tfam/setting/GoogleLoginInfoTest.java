/*
 * Runs the login-info screen under SnsLoginTest's runner and plays the Google sign-in round trip
 * by hand. The screen starts a Google activity for a result, that activity starts the picker, and
 * the test hands the picker's result back with a prepared account. It then checks that the server
 * stored the account's token and that the screen closes once the Google activity's result reaches
 * it.
 */
package com.sylavo.tfam.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.sylavo.tfam.R;
import com.sylavo.tfam.entrance.SnsLoginTest;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubserver.FammServer;

/**
 * Update login info with Google: an account without mail taps Google, picks its account (handed
 * back as Play services does), and the Google account becomes its login; the screen closes.
 */
@RunWith(SnsLoginTest.Runner.class)
public class GoogleLoginInfoTest {

    @Test
    public void googleBecomesTheLoginOfAnAccountWithoutMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int me = TestServer.signIn(app, server);
            Activity screen = Screens.open(UpdateLoginInfoActivity.createIntent(app));
            Screens.tap(screen.findViewById(R.id.googleButton));
            Intent googleIntent = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
            Activity google = Screens.open(googleIntent);
            // The second argument is the token the server is expected to keep as google_idtoken.
            GoogleSignInAccount account = GoogleSignInAccount.zaa("g-2", "google-token-2", "mio@example.com",
                    "Mio", "Mio", "", null, 0L, "g-2", Set.of());
            // The account travels under the "googleSignInAccount" extra of the intent returned to
            // the Google activity.
            Shadows.shadowOf(google).receiveResult(Shadows.shadowOf(google).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("googleSignInAccount", account));
            // Polls up to 250 rounds, each running due main-looper tasks and sleeping 20 ms, until
            // the Google activity finishes after its server call.
            for (int i = 0; i < 250 && !google.isFinishing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(google).getResultCode());
            assertEquals("google-token-2", server.store.get("users", me).get("google_idtoken"));
            // The screen finishes as soon as it receives RESULT_OK, so the check needs no wait.
            Shadows.shadowOf(screen).receiveResult(googleIntent, Activity.RESULT_OK, null);
            assertTrue(screen.isFinishing());
        } finally {
            server.stop();
        }
    }
}
