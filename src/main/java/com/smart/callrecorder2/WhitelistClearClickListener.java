/*
 * On confirmation, starts a background task that removes the fragment's selected contacts from the
 * whitelist, and dismisses the dialog while that task runs.
 */
package com.smart.callrecorder2;

import android.content.DialogInterface;

class WhitelistClearClickListener implements DialogInterface.OnClickListener {
    final WhitelistFragment fragment;

    WhitelistClearClickListener(WhitelistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ClearWhitelistTask task = new ClearWhitelistTask(this);
        task.execute();
        dialogInterface.dismiss();
    }
}
