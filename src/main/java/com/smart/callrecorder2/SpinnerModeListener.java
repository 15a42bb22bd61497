/*
 * Saves the auto-delete interval picked in a spinner. The position indexes
 * AutoDeleteInterval.values() directly, so the spinner's entries must follow the enum's order;
 * position 2 stores the third constant.
 */
package com.smart.callrecorder2;

import android.view.View;
import android.widget.AdapterView;

class SpinnerModeListener implements AdapterView.OnItemSelectedListener {

    final SettingsActivity settingsActivity;

    SpinnerModeListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        AppSettings.getInstance(settingsActivity.getApplicationContext())
                .setAutoDeleteInterval(AutoDeleteInterval.values()[i]);

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
