/*
 * When a storage folder is picked, shows that folder's size on the settings screen and saves it as
 * the storage folder.
 */
package com.smart.callrecorder2;

import android.view.View;
import android.widget.AdapterView;

class SpinnerStringListener implements AdapterView.OnItemSelectedListener {

    final SettingsActivity settingsActivity;
    final RecordingIconAdapter adapter;

    SpinnerStringListener(SettingsActivity settingsActivity, RecordingIconAdapter adapter) {
        this.settingsActivity = settingsActivity;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The folder comes from the adapter at the picked position, not from the clicked view.
        String dir = adapter.getItem(i);
        settingsActivity.showFolderSize(dir);
        AppSettings.getInstance(settingsActivity.getApplicationContext()).setStorageFolder(dir);

   }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
