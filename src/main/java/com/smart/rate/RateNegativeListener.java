/*
 * Handles the decline button by turning the prompt off for good through dont_show_again, which
 * RateDialog checks on every call, and then closes the dialog.
 */
package com.smart.rate;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RateNegativeListener implements DialogInterface.OnClickListener {
    final SharedPreferences preferences;

    RateNegativeListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preferences.edit().putBoolean("dont_show_again", true).commit();

        dialog.dismiss();
    }
}
