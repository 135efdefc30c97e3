package com.sylavo.tfam.dvd

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import java.util.concurrent.TimeUnit

class DvdLocalPushJobService : JobService() {

    override fun onStartJob(parameters: JobParameters?): Boolean {
        // Run the work off the main thread and tell the system when it is done
        Thread {
            runPushJob()
            jobFinished(parameters, false)
        }.start()

        return true // Let the system know that the job is still running
    }

    override fun onStopJob(parameters: JobParameters?): Boolean {
        return false // Do not reschedule when stopped
    }

    private fun runPushJob() {
        DvdLocalPush.notifyIfNeeded(this)
    }

    companion object {
        private val RESCHEDULE_DELAY_MILLIS = TimeUnit.MINUTES.toMillis(30)

        /**
         * Runs within a 30 minute window after minimumLatency. A latency of 60000 ms gives a
         * deadline of 1860000 ms.
         */
        fun scheduleJob(context: Context, minimumLatency: Long) {
            // The fixed id 2 means scheduling again replaces any pending job with that id.
            val builder = JobInfo.Builder(
                2, ComponentName(context, DvdLocalPushJobService::class.java)
            )
                .setMinimumLatency(minimumLatency)
                .setOverrideDeadline(minimumLatency + RESCHEDULE_DELAY_MILLIS)

            val jobScheduler =
                context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.schedule(builder.build())
        }
    }
}
