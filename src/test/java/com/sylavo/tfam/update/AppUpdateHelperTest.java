/*
 * Runs Home's start-up against a fake Play update manager and a local test server, then reads
 * whether the fake's confirmation dialog was raised. Each test sets the fake's offered version and
 * staleness days, hands the fake in through the helper's manager factory and signs in before Home
 * is built. A seven-day-old update opens the flow, while no update or a six-day-old one does not.
 * One test then drives the accepted update into its download and reads the progress notification.
 */
package com.sylavo.tfam.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.FammServer;

/** Home checks for an app update as it starts: only an update known for a week opens the update flow. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateHelperTest {

    private boolean updateFlowShown(FakeAppUpdateManager updates) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The factory must be set before Home is built, or Home's check would not get the fake.
        AppUpdateHelper.Companion.setManagerFactory(context -> updates);
        FammServer server = TestServer.start(app);
        try {
            TestServer.signIn(app, server);
            Robolectric.buildActivity(HomeActivity.class, HomeActivity.Companion.newIntent(app)).setup();
            // Runs queued main-thread work so the asynchronous update check finishes before the
            // dialog is read.
            ShadowLooper.idleMainLooper();
            return updates.isConfirmationDialogVisible();
        } finally {
            // Stops the server even when sign-in, setup or the check throws.
            server.stop();
        }
    }

    @Test
    public void aWeekOldUpdateOpensTheUpdateFlow() throws Exception {
        FakeAppUpdateManager updates = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        updates.setUpdateAvailable(2);
        // Seven stale days sits on the shown side, and the six days in the last test sits on the
        // hidden side.
        updates.setClientVersionStalenessDays(7);
        assertTrue(updateFlowShown(updates));
    }

    /** The download's first state comes before its size is known (it crashed the app); the progress notice shows 0. */
    @Test
    public void aDownloadOfUnknownSizeShowsItsProgress() throws Exception {
        FakeAppUpdateManager updates = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        updates.setUpdateAvailable(2);
        updates.setClientVersionStalenessDays(7);
        assertTrue(updateFlowShown(updates));
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        ShadowLooper.idleMainLooper();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The -1 default tells a missing progress extra apart from the expected 0.
        assertEquals(0, shadowOf(manager).getNotification(10).extras.getInt(Notification.EXTRA_PROGRESS, -1));
    }

    @Test
    public void noUpdateOrAFreshOneOpensNothing() throws Exception {
        FakeAppUpdateManager updates = new FakeAppUpdateManager(RuntimeEnvironment.getApplication());
        // A fresh fake offers no update; the same fake is then reused with a new server and a new
        // Home.
        assertFalse(updateFlowShown(updates));
        updates.setUpdateAvailable(2);
        updates.setClientVersionStalenessDays(6);
        assertFalse(updateFlowShown(updates));
    }
}
