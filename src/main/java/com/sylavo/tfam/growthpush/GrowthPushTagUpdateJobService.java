/*
 * Runs GrowthPushTagUpdater.update through JobScheduler. scheduleJob queues job ID 3, whose only
 * constraint is a 30-minute override deadline, so the system may start it at any point up to then.
 * onStartJob runs the update on a new thread and returns true to keep the job open. jobFinished is
 * then called without a reschedule, and a stopped job is not rescheduled either.
 */
package com.sylavo.tfam.growthpush;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.TimeUnit;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class GrowthPushTagUpdateJobService extends JobService {
    /**
     * 30 minutes is 1,800,000 ms, the latest point at which the job must run.
     */
    private static final long overrideDeadlineMillis = TimeUnit.MINUTES.toMillis(30);

    static void scheduleJob(Context context) {
        // The job ID is fixed at 3. Scheduling again with the same ID replaces any pending job, so
        // repeated triggers collapse into one.
        JobInfo.Builder builder = new JobInfo.Builder(3, new ComponentName(context, GrowthPushTagUpdateJobService.class));
        builder.setOverrideDeadline(overrideDeadlineMillis);

        ((JobScheduler) context.getSystemService(JOB_SCHEDULER_SERVICE)).schedule(builder.build());
    }

    @Override
    public boolean onStartJob(final JobParameters jobParams) {
        // The update runs on its own thread. Returning true tells the scheduler the job is still
        // running after this method returns, until jobFinished is called.
        Thread processThread = new Thread(new Runnable() {
            @Override
            public void run() {
                GrowthPushTagUpdater.update(GrowthPushTagUpdateJobService.this);
                // Passing false means a finished update is never rescheduled, even if the update
                // failed.
                jobFinished(jobParams, false);
            }
        });
        processThread.start();

        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false drops the job if the system stops it early. The worker thread is not
        // interrupted here.
        return false;
    }
}
