/*
 * Schedules and cancels a daily alarm whose broadcast starts CleanupService.
 */
package com.smart.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.smart.services.CleanupService;

/**
 * Runs the clean-up once a day while an auto-delete interval is set.
 */
public class MyAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CleanupService.start(context);
    }

    public static void scheduleCleanup(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // First run one day from now, then daily; inexact repeating lets the system shift each
        // run, and RTC_WAKEUP wakes the device.
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, cleanupIntent(context));
    }

    public static void cancelCleanup(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(cleanupIntent(context));
    }

    private static PendingIntent cleanupIntent(Context context) {
        Intent intent = new Intent(context, MyAlarmReceiver.class);
        // Same target class and request code 0 every time, so cancelCleanup builds a PendingIntent
        // equal to the scheduled one and the alarm manager finds it.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
