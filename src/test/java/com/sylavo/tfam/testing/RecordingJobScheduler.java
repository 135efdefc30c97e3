package com.sylavo.tfam.testing;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** For tests: the job scheduler as Robolectric has it, keeping the work that JobIntentService enqueues (a device's system runs it). */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class RecordingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
    /** The enqueued work not yet run: {JobInfo, JobWorkItem}. */
    public static final List<Object[]> work = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(JobInfo job, JobWorkItem item) {
        work.add(new Object[]{job, item});
        return super.enqueue(job, item);
    }

    /** Runs the enqueued work of the service on a worker thread, as the system's job scheduler would, while the main looper runs. */
    public static void runWork(String service) throws Exception {
        for (Object[] w : new ArrayList<>(work)) {
            if (!((JobInfo) w[0]).getService().getClassName().equals(service)) continue;
            work.remove(w);
            Object instance = Robolectric.buildService(Class.forName(service).asSubclass(Service.class)).create().get();
            Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(instance, "onHandleWork",
                    ReflectionHelpers.ClassParameter.from(Intent.class, ((JobWorkItem) w[1]).getIntent())));
            worker.start();
            while (worker.isAlive()) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        }
    }
}
