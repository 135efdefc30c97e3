/*
 * Follows a first launch, without sign-in, from the launch intent the package manager builds
 * through the screens started in turn. Each hop waits with Screens.nextStarted for the next
 * started intent and opens it, so each assertion checks the class the previous screen chose. The
 * notification permission request is read from the shadow activity. The test then grants it and
 * delivers the result by hand, since no system dialog answers. NATIVE graphics mode is what lets
 * the screen reached be drawn into a PNG.
 */
package com.sylavo.tfam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sylavo.tfam.entrance.activity.EntranceNotificationAppealActivity;
import com.sylavo.tfam.entrance.activity.EntranceWelcomeActivity;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.FammServer;

/**
 * The start, as the program joins it: the launcher's SplashActivity, for a new user, shows the
 * notification appeal (Android 13 and later) and, once the user taps Next and allows notifications,
 * the welcome screen. Also the README's start command: prints the texts of the screen reached and
 * saves it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void newUserReachesTheWelcomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            // Null would mean the manifest declares no launcher activity, hence the assert.
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull(launcher);
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // The splash gets up to 20000 ms, four times the later hop's wait, to finish its
            // start-up work and start a screen.
            Intent next = Screens.nextStarted(splash, 20000);
            assertNotNull("SplashActivity started nothing", next);
            Activity appeal = Screens.open(next);
            assertEquals(EntranceNotificationAppealActivity.class, appeal.getClass());
            appeal.findViewById(R.id.button).performClick();
            // The request made by the Next button; its code is passed back unchanged so the
            // activity can match the result to it.
            ShadowActivity.PermissionsRequest request = Shadows.shadowOf(appeal).getLastRequestedPermission();
            assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
            // Granting in the shadow application first makes later permission checks agree with
            // the result handed to onRequestPermissionsResult.
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            appeal.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            Activity reached = Screens.open(Screens.nextStarted(appeal, 5000));
            System.out.println("Screen reached: " + reached.getClass().getName());
            for (String text : Screens.texts(reached)) System.out.println("  " + text);
            // Printing and saving come before the final assert, so the output shows the screen
            // reached even when it is the wrong one.
            Screens.savePng(reached, new File("target/start.png"));
            assertEquals(EntranceWelcomeActivity.class, reached.getClass());
        } finally {
            server.stop();
        }
    }
}
