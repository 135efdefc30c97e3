/*
 * One Robolectric test stores a tracker name and token in the app's preferences, signs in to a
 * stub server, and checks that job 9 is pending for SendFammAdjustInfoService while the sent flag
 * is still false. It then runs the service's onHandleWork directly, with the same name and token
 * as extras. It expects one ads_trackers row for the user carrying both values and the device's
 * advertising id, and expects the sent flag to be set.
 */
package com.sylavo.tfam.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.sylavo.tfam.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import app.network.AppPreferences;
import stubserver.FammServer;

/**
 * The install's attribution, stored when Adjust reported it, is sent with the device's advertising
 * id once the user signs in (job 9); the server keeps it for the user, and the app marks it sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionSendTest {

    @Test
    public void signInSendsTheStoredAttribution() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FammServer server = TestServer.start(app);
        // The tracker is stored before sign-in, since sign-in is what schedules job 9.
        AppPreferences.AdjustTrackerPreferences.setAdjustTracker(app, "Organic", "abc123");
        int userId = TestServer.signIn(app, server);
        assertEquals(SendFammAdjustInfoService.class.getName(),
                app.getSystemService(JobScheduler.class).getPendingJob(9).getService().getClassName());
        assertFalse(AppPreferences.AdjustTrackerPreferences.isAdjustTrackerInfoSent(app));

        // Job 9's work, with the extras SendFammAdjustInfoService.start enqueued.
        Object service = Robolectric.buildService(SendFammAdjustInfoService.class).create().get();
        ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ReflectionHelpers.ClassParameter.from(Intent.class,
                new Intent().putExtra("tracker_name", "Organic").putExtra("tracker_token", "abc123")));

        List<Map<String, Object>> sent = server.store.all("ads_trackers");
        assertEquals(1, sent.size());
        // user_id is read through Number so any boxed integer type compares with the int from
        // signIn.
        assertEquals(userId, ((Number) sent.get(0).get("user_id")).intValue());
        assertEquals("abc123", sent.get(0).get("tracker_token"));
        assertEquals("Organic", sent.get(0).get("tracker_name"));
        // The expected device_uuid comes from AdvertisingIdClient in this test, so it matches
        // whatever id that client returns in the test environment.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), sent.get(0).get("device_uuid"));
        assertTrue(AppPreferences.AdjustTrackerPreferences.isAdjustTrackerInfoSent(app));
        server.stop();
    }
}
