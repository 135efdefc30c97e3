/*
 * Robolectric tests check the push token registration job against a stub server. Before each test
 * the device's Android id is fixed, Firebase is initialized through its init provider and the
 * server is started; after each test the server is stopped. runJob builds
 * FcmRegistrationIntentService and calls its onHandleWork on a separate thread while the main
 * looper is idled. The tests then compare the Firebase instance token with the token kept in
 * FcmTokenStore and with what the server stored. For a family member that is the user's settings
 * row; for a relative it is a push_devices row tied to the relative's record.
 */
package com.sylavo.tfam.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;
import com.sylavo.tfam.kindred.KindredHomeTest;
import com.sylavo.tfam.testing.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.push.FcmTokenStore;
import stubserver.FammServer;

/**
 * The app's start schedules the push token's registration (job 11); the job gets the token from
 * Firebase Instance ID and sends it with the device's id to the server, which keeps it in the
 * account's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FcmRegistrationTest {
    /**
     * The application is taken once per test instance and shared by setup, tests and the job
     * runner's callers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private FammServer server;

    @Before
    public void start() throws Exception {
        // A fixed ANDROID_ID lets the test compare the server's device_uniq_id with a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Setting up the init provider initializes Firebase for this application before any
        // FirebaseInstanceId call.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.sylavo.tfam.firebaseinitprovider");
        server = TestServer.start(app);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theStartSendsThePushTokenToTheServer() throws Exception {
        int userId = TestServer.signIn(app, server);
        // Signing in schedules job 11; the pending job's service is checked before the job is run
        // by hand.
        assertEquals(FcmRegistrationIntentService.class.getName(),
                app.getSystemService(JobScheduler.class).getPendingJob(11).getService().getClassName());

        runJob();

        String token = FirebaseInstanceId.getInstance().getToken();
        // The token must begin with the instance id followed by a colon; the token itself is the
        // assertion's failure message.
        assertTrue(token, token.startsWith(FirebaseInstanceId.getInstance().getId() + ":"));
        assertEquals(token, new FcmTokenStore(app).getToken());
        // Rows are filtered by user_id, read through Number so any boxed integer type compares.
        List<Map<String, Object>> settings = server.store.where("settings", s -> ((Number) s.get("user_id")).intValue() == userId);
        assertEquals(token, settings.get(0).get("push_token"));
        assertEquals("9774d56d682e549c", settings.get(0).get("device_uniq_id"));
    }

    /** A relative's phone sends the token through the relatives' settings, which keep it for the relative's device. */
    @Test
    public void aRelativeSendsThePushTokenThroughTheRelativesSettings() throws Exception {
        KindredHomeTest.openHome(app, server);
        runJob();
        String token = FirebaseInstanceId.getInstance().getToken();
        List<Map<String, Object>> devices = server.store.all("push_devices");
        assertEquals(1, devices.size());
        // The device row must point at the only kindreds row, which is the relative opened by
        // KindredHomeTest.openHome.
        assertEquals(server.store.all("kindreds").get(0).get("id"), devices.get(0).get("kindred_id"));
        assertEquals(token, devices.get(0).get("push_token"));
        assertEquals(token, new FcmTokenStore(app).getToken());
    }

    /** Runs the registration job off the main thread, as the system runs it. */
    private static void runJob() throws InterruptedException {
        // create() runs the service's onCreate so the service is set up before onHandleWork is
        // called by reflection.
        Object service = Robolectric.buildService(FcmRegistrationIntentService.class).create().get();
        // The work runs on another thread while the test thread keeps idling the main looper, so
        // anything the work posts to that looper gets run.
        Thread job = new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleWork",
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent())));
        job.start();
        // Up to 500 rounds of a 10 ms idle and a 10 ms join, about 10 s in all. The loop stops
        // once the thread ends; a thread still alive afterwards is left running.
        for (int i = 0; i < 500 && job.isAlive(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            job.join(10);
        }
    }
}
