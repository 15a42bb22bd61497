/*
 * Switch listener that saves each new checked state straight into the settings activity's settings
 * as the record-outgoing option.
 */
package com.smart.callrecorder2;

import android.widget.CompoundButton;

class OutgoingRecordListener implements CompoundButton.OnCheckedChangeListener {

    final SettingsActivity activity;

    OutgoingRecordListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.settings.setRecordOutgoing(isChecked);
    }
}
