/*
 * On confirmation, posts a reset of all recordings to the main activity's handler and dismisses
 * the dialog at once.
 */
package com.smart.callrecorder2;

import android.content.DialogInterface;

class ResetClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ResetClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ResetRunnable runnable = new ResetRunnable(this);
        activity.handler.post(runnable);

        dialogInterface.dismiss();
    }
}
