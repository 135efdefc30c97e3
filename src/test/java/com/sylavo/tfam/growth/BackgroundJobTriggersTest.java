package com.sylavo.tfam.growth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.job.JobScheduler;

import com.sylavo.tfam.fcm.FcmRegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cloud.AppSession;
import app.network.AppPreferences;

/**
 * The rules that start the push part's background jobs (FammApplication's preference listener): a
 * sign-in sends a stored attribution tracker (job 9) until the server has taken it, and a mode
 * change registers the push token again (job 11).
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTriggersTest {

    @Test
    public void signInAndModeChangeStartTheirJobs() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        jobs.cancelAll();
        AppSession.getInstance().saveSession(app, 5, "t5");
        assertNull("no tracker stored", jobs.getPendingJob(9));

        AppPreferences.AdjustTrackerPreferences.setAdjustTracker(app, "Organic", "abc123");
        AppSession.getInstance().saveSession(app, 6, "t6");
        assertEquals(SendFammAdjustInfoService.class.getName(), jobs.getPendingJob(9).getService().getClassName());

        jobs.cancelAll();
        AppPreferences.AdjustTrackerPreferences.setAdjustTrackerInfoSent(app, true);
        AppSession.getInstance().saveSession(app, 7, "t7");
        assertNull("tracker already sent", jobs.getPendingJob(9));

        AppPreferences.ApplicationModePreferences.enableApplicationMode(app);
        assertEquals(FcmRegistrationIntentService.class.getName(), jobs.getPendingJob(11).getService().getClassName());
    }
}
