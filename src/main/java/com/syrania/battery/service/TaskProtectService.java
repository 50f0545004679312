/*
 * start schedules one periodic job under JOB_ID, which the system runs in this JobService. Each
 * run only requests a start of DaemonService and reports that it has finished. Scheduling again
 * with the same id replaces the pending job instead of adding a second one.
 */
package com.syrania.battery.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * From API 21: a periodic job that starts DaemonService again should it have been stopped.
 */
@TargetApi(21)
public class TaskProtectService extends JobService {
    private static final int JOB_ID = 1;
    // 15 minutes, the shortest period the system allows from API 24.
    private static final long PERIOD = 15 * 60 * 1000L;

    public static void start(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, TaskProtectService.class))
                .setPeriodic(PERIOD)
                .build();
        scheduler.schedule(job);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Starting a service that is already running only delivers another onStartCommand, so a
        // run while DaemonService is alive just repeats that call.
        startService(new Intent(this, DaemonService.class));
        // The work is done: the start request above is all the job does.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False means a run that is stopped early is not retried; the periodic schedule still
        // brings the next run.
        return false;
    }
}
