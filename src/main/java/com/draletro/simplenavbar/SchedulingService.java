/*
 * Runs as a scheduled job whose only work is to set two alarms built by IntentHelper. One is a
 * one-off wakeup on the elapsed-time clock 10 seconds after the job runs; the other is a repeating
 * wall-clock wakeup anchored at 6:00 today.
 */
package com.draletro.simplenavbar;

import android.app.AlarmManager;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.SystemClock;

import app.util.IntentHelper;

import java.util.Calendar;

public class SchedulingService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParam) {
        Context applicationContext = getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) applicationContext.getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 10000L, IntentHelper.alarmIntent(applicationContext, 50));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 6:00:00 today; when that has passed, the first trigger comes at once.
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // The alarm repeats every 12 hours from the computed time.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HALF_DAY, IntentHelper.alarmIntent(applicationContext, 20));
        // Returning false reports the work as done, so the scheduler releases the job at once.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParam) {
        // Returning false asks for no retry when the job is stopped.
        return false;
    }
}
