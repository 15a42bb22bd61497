/*
 * Unlocks every recording selected in the main activity and saves each one, then sends the local
 * new-recording broadcast so receivers can redraw the lock state.
 */
package com.smart.callrecorder2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class ClearAutoSaveRunnable implements Runnable {
    final MainActivity activity;

    ClearAutoSaveRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (ContactItem item : activity.selectedRecordings) {
            item.getRecord().setLocked(false);
            item.getRecord().save(activity);
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(IntentActions.ACTION_NEW_RECORDING));
    }
}
