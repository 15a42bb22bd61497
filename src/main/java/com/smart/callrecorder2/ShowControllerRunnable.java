/*
 * Shows the activity's media controller for 3000 milliseconds without changing whether it is
 * enabled.
 */
package com.smart.callrecorder2;

class ShowControllerRunnable implements Runnable {
    final MainActivity activity;

    ShowControllerRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.mediaController.show(3000);
    }
}
