/*
 * Deletes each recording selected in the main activity from the store by its record id, then
 * broadcasts the recording-deleted action locally.
 */
package com.smart.callrecorder2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.smart.data.RecordingStore;

class DeleteRecordingsRunnable implements Runnable {
    final DeleteRecordingsClickListener listener;

    DeleteRecordingsRunnable(DeleteRecordingsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        RecordingStore store = RecordingStore.getInstance(listener.activity);
        // The selection is read when this runnable runs, not when the dialog was confirmed.
        ContactItem[] items = listener.activity.selectedRecordings;
        for (ContactItem item: items) {
            store.deleteRecording(item.getRecord().getId());
        }
        LocalBroadcastManager.getInstance(listener.activity).sendBroadcast(new Intent(IntentActions.ACTION_RECORDING_DELETED));
    }
}
