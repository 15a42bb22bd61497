/*
 * Closes the dialog it is attached to and does nothing else; the activity it holds is not touched.
 */
package com.smart.callrecorder2;

import android.content.DialogInterface;

class DismissCancelListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
