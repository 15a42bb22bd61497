/*
 * Stores every change of the switch as the app-wide recording-enabled setting, so the saved value
 * follows the switch's checked state.
 */
package com.smart.callrecorder2;

import android.widget.CompoundButton;

class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final MainActivity activity;

    SwitchCheckedListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        AppSettings.getInstance(activity).setRecordingEnabled(checked);
    }
}
