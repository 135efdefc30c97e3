/*
 * Builds a fresh SplashActivity for each case through next, which waits up to 20 s and returns the
 * class name of the screen splash starts. Between calls the test changes one thing: the appeal
 * flag, the session, or the user's family_apply_state on the stub server, so each case builds on
 * the one before. The last case adds a stored force-update mark and answers the dialog splash
 * shows before checking the started screen.
 */
package com.sylavo.tfam.entrance;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.entrance.activity.EntranceFamilySettingActivity;
import com.sylavo.tfam.entrance.activity.EntranceHowToPairingActivity;
import com.sylavo.tfam.entrance.activity.EntranceWelcomeActivity;
import com.sylavo.tfam.setting.UpdateLoginInfoActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import app.network.AppPreferences;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.FammServer;

/**
 * SplashActivity's status codes: signed out with the notification appeal already shown goes to
 * welcome (1), no family to the family setting (2), a family applied to to the pairing guide (5),
 * and a forced login-info update asks first, then opens the login-info screen (6).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @Test
    public void eachStatusOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            // With no session yet, this stored flag is the only setup for the first case.
            AppPreferences.setNotificationAppealShown(app, true);
            assertEquals(EntranceWelcomeActivity.class.getName(), next(app));

            // Signing in gives splash a session for the remaining cases.
            int userId = TestServer.signIn(app, server);
            // family_apply_state is set straight on the user row, and each new splash sees the
            // updated value.
            server.store.update("users", userId, Map.of("family_apply_state", 0));
            assertEquals(EntranceFamilySettingActivity.class.getName(), next(app));
            server.store.update("users", userId, Map.of("family_apply_state", 1));
            assertEquals(EntranceHowToPairingActivity.class.getName(), next(app));

            // State 2 with the force-update mark leads to a confirm dialog instead of a started
            // screen, so this case builds splash itself rather than calling next.
            server.store.update("users", userId, Map.of("family_apply_state", 2));
            AppPreferences.UserInfoPreferences.markForceUpdateUserInfo(app);
            Activity splash = Robolectric.buildActivity(SplashActivity.class, SplashActivity.createIntent(app)).setup().get();
            // Polls until any dialog exists, for up to about 10 s, and then presses its positive
            // button.
            for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling runs the work the click posted, after which splash's next started activity
            // must be the login-info screen.
            ShadowLooper.idleMainLooper();
            assertEquals(UpdateLoginInfoActivity.class.getName(),
                    Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    private static String next(Application app) throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, SplashActivity.createIntent(app)).setup().get();
        Intent next = Screens.nextStarted(splash, 20000);
        // A null intent becomes a null name, so the caller's assertEquals fails with a message
        // instead of a NullPointerException.
        return next == null ? null : next.getComponent().getClassName();
    }
}
