/*
 * Sends the local new-recording broadcast, so that receivers registered with LocalBroadcastManager
 * can refresh even though no record changes here.
 */
package com.smart.callrecorder2;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class BroadcastUpdateRunnable implements Runnable {
    final MainActivity activity;

    BroadcastUpdateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(IntentActions.ACTION_NEW_RECORDING));
    }
}
