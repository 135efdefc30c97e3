package com.sylavo.tfam.kindred.dvd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.sylavo.tfam.DeepLinkTest;
import com.sylavo.tfam.HomeActivity;
import com.sylavo.tfam.R;
import com.sylavo.tfam.SplashActivity;
import com.sylavo.tfam.dvd.DvdLocalPushJobService;
import com.sylavo.tfam.notification.NotificationDetailTest;
import com.sylavo.tfam.testing.Screens;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.Map;

import stubserver.FammServer;

/**
 * DVD reminder: the home schedules the daily job, which reminds a family without a DVD contract with
 * a notification that opens the DVD top, and the next home start adds its entry to the Notifications
 * tab once; a contracted family gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class DvdLocalPushTest {

    @Test
    public void homeSchedulesTheReminderForAFamilyWithoutContract() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        try {
            int userId = TestServer.signIn(app, server);
            Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
            Activity splash = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(app, SplashActivity.class).setAction(Intent.ACTION_MAIN)).setup().get();
            Activity home = Screens.open(Screens.nextStarted(splash, 20000));
            assertEquals(HomeActivity.class, home.getClass());
            JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(2);
            assertEquals(DvdLocalPushJobService.class.getName(), job.getService().getClassName());
            assertTrue(job.getMinLatencyMillis() > 0);

            NotificationManager manager = app.getSystemService(NotificationManager.class);
            ShadowNotificationManager notifications = Shadows.shadowOf(manager);
            manager.cancelAll();
            List<Notification> shown = run(app, notifications);
            assertEquals(1, shown.size());
            assertEquals(app.getString(R.string.dvd_notification_title),
                    shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            Intent opened = Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
            assertEquals(app.getString(R.string.application_scheme) + "://launch/dvd", opened.getDataString());

            // The next home start sends the timeline entry: the Notifications tab shows it, and it opens the DVD tab.
            FragmentActivity next = (FragmentActivity) Screens.open(Screens.nextStarted(Screens.open(SplashActivity.createIntent(app)), 20000));
            next.findViewById(R.id.tab_notification).performClick();
            NotificationDetailTest.message(next, 0, app.getString(R.string.dvd_notification_title));
            // The DVD top's slide show animates for ever: frames run only as the clock moves.
            ShadowChoreographer.setPaused(true);
            NotificationDetailTest.row(() -> NotificationDetailTest.tab(next.getSupportFragmentManager()), 0).itemView.performClick();
            FragmentActivity dvd = (FragmentActivity) Screens.open(Screens.nextStarted(NotificationDetailTest.openLink(next), 5000));
            assertEquals("PrintTabsFragment DVD_TOP", DeepLinkTest.shownTab(dvd, "PrintTabsFragment DVD_TOP"));
            // That later home start sent no second entry.
            assertEquals(1, server.store.where("timelines", t -> ((Number) t.get("user_id")).intValue() == userId).size());

            // Once the family has its DVD contract, the job reminds no more.
            Object familyId = server.store.where("users", u -> ((Number) u.get("id")).intValue() == userId).get(0).get("family_id");
            server.store.insert("dvd_contracts", Map.of("family_id", familyId, "address_ids", "1", "reg_date", 1700000000L));
            manager.cancelAll();
            assertTrue(run(app, notifications).isEmpty());
        } finally {
            FirebaseAuth.getInstance().signOut();
            server.stop();
        }
    }

    @Test
    public void jobTellsTheSchedulerWhenItsWorkEnds() throws Exception {
        DvdLocalPushJobService service = Robolectric.buildService(DvdLocalPushJobService.class).create().get();
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        assertTrue(service.onStartJob(null));
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().matches("Thread-\\d+")) thread.join(20000);
        }
        assertTrue(Shadows.shadowOf(service).getIsJobFinished());
    }

    /** Starts the job as the scheduler would and waits for its thread; returns the notifications shown. */
    private static List<Notification> run(Application app, ShadowNotificationManager notifications) throws Exception {
        DvdLocalPushJobService service = Robolectric.buildService(DvdLocalPushJobService.class).create().get();
        java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        service.onStartJob(null);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().matches("Thread-\\d+")) thread.join(20000);
        }
        return notifications.getAllNotifications();
    }
}
