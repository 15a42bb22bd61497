/*
 * Enables the activity's media controller and shows it for 3000 milliseconds, after which it hides
 * again.
 */
package com.smart.callrecorder2;

class EnableAndShowRunnable implements Runnable {
    final MainActivity activity;

    EnableAndShowRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mediaController.setEnabled(true);
        activity.mediaController.show(3000);
    }
}
