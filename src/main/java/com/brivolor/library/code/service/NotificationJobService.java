/*
 * Schedules, cancels and runs the daily reminder job. scheduleJob and cancelJob register or remove
 * the periodic job under JOB_ID. When the system runs the job, onStartJob reads the push switch
 * and, if it is on, postNotification builds and shows the notification at once on the calling
 * thread.
 */
package com.brivolor.library.code.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.selsavik.hd.camera.selfie.pro.R;

/**
 * The settings screen's push switch ("preference_notification_push"): while it is on, a daily job
 * posts a notification inviting the user back to the camera; a tap on it opens the app's launcher
 * screen.
 */
public class NotificationJobService extends JobService {
    public static final int JOB_ID = 20201;
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    public static final long INTERVAL_MS = 24L * 60 * 60 * 1000;
    public static final int NOTIFICATION_ID = 20201;
    private static final String CHANNEL_ID = "camera_push";

    public static void scheduleJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, NotificationJobService.class))
                .setPeriodic(INTERVAL_MS)
                .build();
        // Scheduling again with the same JOB_ID replaces the pending job instead of adding a
        // second one.
        scheduler.schedule(job);
    }

    public static void cancelJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.cancel(JOB_ID);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The switch is read on each run, so turning it off stops notifications even while the job
        // is still scheduled.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("preference_notification_push", false)) {
            postNotification(this);
        }
        // False tells the scheduler that the work is finished and nothing is still running in the
        // background.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks for no retry of an interrupted run; the periodic schedule goes on.
        return false;
    }

    static void postNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later drop notifications that have no channel; creating a channel
            // whose id already exists keeps the one channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.preference_notification_push), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Can be null, in which case the notification has no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.push_notification_text))
                .setAutoCancel(true);
        if (launch != null) {
            // Android 12 and later require a mutability flag on the PendingIntent;
            // FLAG_UPDATE_CURRENT swaps in the newest launch intent.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // The fixed id replaces an earlier reminder that is still showing, so reminders do not
        // pile up.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
