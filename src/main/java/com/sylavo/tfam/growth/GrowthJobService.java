/*
 * Shows address-time countdown notifications from a deferred JobScheduler job. scheduleGrowth
 * packs the address time into the job extras. When the system starts the job, a new thread reads
 * the value back, passes it to CountdownNotifier and reports the job finished.
 */
package com.sylavo.tfam.growth;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import java.util.concurrent.TimeUnit;

public class GrowthJobService extends JobService {

  private static final long DEADLINE_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(30);

  private void handleGrowthJob(JobParameters params) {
    int addressTime = params.getExtras().getInt("address_time", -1);
    CountdownNotifier.notifyAddressTime(this, addressTime);
  }

  public static void scheduleGrowth(Context context, int addressTime, long deadline) {
    // -1 is the same marker handleGrowthJob uses as its read default, so no job is queued for it.
    if (addressTime == -1) {
      return;
    }
    ComponentName componentName = new ComponentName(context, GrowthJobService.class);
    // Because the job id is fixed, a new schedule call replaces any pending growth job rather than
    // adding a second one.
    JobInfo.Builder builder = new JobInfo.Builder(1, componentName);
    // deadline is a delay in milliseconds: for 3600000 the job may run after one hour and must run
    // by one and a half hours.
    builder.setMinimumLatency(deadline);
    builder.setOverrideDeadline(deadline + DEADLINE_WINDOW_MILLIS);
    PersistableBundle persistableBundle = new PersistableBundle(1);
    persistableBundle.putInt("address_time", addressTime);
    builder.setExtras(persistableBundle);

    JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    jobScheduler.schedule(builder.build());
  }

  @Override
  public boolean onStartJob(final JobParameters params) {
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        handleGrowthJob(params);
        jobFinished(params, false);
      }
    });
    thread.start();
    // Returning true keeps the job marked as running after this method returns, until
    // jobFinished is called.
    return true;
  }

  @Override
  public boolean onStopJob(JobParameters params) {
    return false;
  }
}
