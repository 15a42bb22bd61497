/*
 * On confirming the dialog, posts the deletion of the selected recordings to the activity's
 * handler and dismisses the dialog without waiting for that work.
 */
package com.smart.callrecorder2;

import android.content.DialogInterface;

class DeleteRecordingsClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DeleteRecordingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DeleteRecordingsRunnable runnable = new DeleteRecordingsRunnable(this);
        activity.handler.post(runnable);

        dialogInterface.dismiss();
    }
}
