/*
 * Turns the auto-delete setting into a number of days, deletes each unlocked recording that
 * started before now minus that many days, file and row, then broadcasts ACTION_RECORDING_DELETED
 * so open lists reload, and stops itself.
 */
package com.smart.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.smart.callrecorder2.AppSettings;
import com.smart.callrecorder2.AutoDeleteInterval;
import com.smart.callrecorder2.IntentActions;
import com.smart.data.Recording;
import com.smart.data.RecordingStore;

import java.util.Calendar;

/**
 * Deletes the unlocked recordings that are older than the auto-delete interval, rows and files,
 * then tells the lists to reload.
 */
public class CleanupService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, CleanupService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int days = days(AppSettings.getInstance(this).getAutoDeleteInterval());
        // Zero days, as for NEVER, skips both the deletion and the broadcast.
        if (days > 0) {
            Calendar cutoff = Calendar.getInstance();
            // For WEEKLY the cutoff is exactly seven days before now, so a recording started eight
            // days ago goes and one started six days ago stays.
            cutoff.add(Calendar.DAY_OF_YEAR, -days);

            RecordingStore store = RecordingStore.getInstance(this);
            for (Recording recording : store.getAllRecordings()) {
                if (!recording.isLocked() && recording.getStartTime().before(cutoff)) {
                    store.deleteRecording(recording.getId());
                }
            }
            // Sent whenever an interval is set, even if nothing was deleted.
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent(IntentActions.ACTION_RECORDING_DELETED));
        }

        // Stopping with startId ends the service only if no newer start request has arrived
        // meanwhile.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * How many days a recording is kept; 0 keeps it for ever.
     */
    private static int days(AutoDeleteInterval interval) {
        switch (interval) {
            case DAILY:
                return 1;
            case THREE_DAYS:
                return 3;
            case WEEKLY:
                return 7;
            case MONTHLY:
                return 30;
            case QUARTERLY:
                return 90;
            case YEARLY:
                return 365;
            default:
                return 0;
        }
    }
}
