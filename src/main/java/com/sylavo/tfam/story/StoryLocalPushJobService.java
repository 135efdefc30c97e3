/*
 * Runs StoryNotifier.notifyIfNeeded once as a scheduled JobScheduler job. scheduleJob registers it
 * under job id 2, so scheduling again replaces a pending run. onStartJob does the work on a new
 * thread and reports completion itself.
 */
package com.sylavo.tfam.story;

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
public class StoryLocalPushJobService extends JobService {


    // -- Constants

    private static final long DEADLINE_OFFSET_MS = TimeUnit.MINUTES.toMillis(30);


    // -- Public Static Methods

    public static void scheduleJob(Context context, long delayMs) {
        // Create the JobInfo
        JobInfo.Builder builder = new JobInfo.Builder(2, new ComponentName(context, StoryLocalPushJobService.class));
        // The run window opens after delayMs and closes 30 minutes later. With a 10 minute delay,
        // the job runs between 10 and 40 minutes from now.
        builder.setMinimumLatency(delayMs);
        builder.setOverrideDeadline(delayMs + DEADLINE_OFFSET_MS);

        // Schedule the job
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(builder.build());
    }


    // -- Public Methods

    @Override
    public boolean onStartJob(final JobParameters params) {
        // Perform the job in a separate thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    checkAndNotify();
                } finally {
                    // In finally, so the job is released even if the notifier throws; false asks
                    // for no retry.
                    jobFinished(params, false);
                }
            }
        }).start();
        // True tells the scheduler that work continues on the thread until jobFinished.
        return true;
    }

    private void checkAndNotify() {
        StoryNotifier.notifyIfNeeded(this);
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Do not reschedule the job
        return false;
    }
}
