/*
 * Asks the recording store to delete all recordings, passing false, and then broadcasts the
 * recording-deleted action through the application context's local broadcast manager.
 */
package com.smart.callrecorder2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.smart.data.RecordingStore;

class ResetRunnable implements Runnable {
    final ResetClickListener listener;

    ResetRunnable(ResetClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        RecordingStore.getInstance(listener.activity).deleteAllRecordings(false);
        LocalBroadcastManager.getInstance(listener.activity.getApplicationContext()).sendBroadcast(new Intent(IntentActions.ACTION_RECORDING_DELETED));
    }
}
