/*
 * Click handler that starts the cleanup service, passing the settings activity, each time the
 * attached view is clicked.
 */
package com.smart.callrecorder2;

import android.view.View;

import com.smart.services.CleanupService;

class CleanupClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    CleanupClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CleanupService.start(this.activity);
    }
}
