/*
 * Shows a rate-the-app prompt once every launchesUntilPrompt calls until the user answers it. A
 * counter in the RateDialog preferences starts at launchesUntilPrompt and drops by one on each
 * call. When a call finds it at zero, the counter is reset and the dialog is shown, so with 10 the
 * prompt appears on the 11th call.
 */
package com.smart.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class RateDialog {

    public static void showRateDialog(Context context, int launchesUntilPrompt) {

        if (context != null) {
            final SharedPreferences preferences = context.getSharedPreferences("RateDialog", Context.MODE_PRIVATE);

            // The positive and negative buttons both set dont_show_again, after which every call
            // returns here without doing anything.
            if (!preferences.getBoolean("dont_show_again", false)) {
                int launchCount = preferences.getInt("launch_count", launchesUntilPrompt);

                if (launchCount > 0) {
                    preferences.edit().putInt("launch_count", --launchCount).commit();
                } else {
                    preferences.edit().putInt("launch_count", launchesUntilPrompt).commit();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(StringIds.rate_me_title);
                    builder.setMessage(StringIds.rate_me_message);
                    builder.setPositiveButton(StringIds.rate_me_positive_btn, new RatePositiveListener(context, preferences));
                    builder.setNegativeButton(StringIds.rate_me_negative_btn, new RateNegativeListener(preferences));
                    // Neutral has no listener, so it only closes the dialog, and the countdown
                    // starts again.
                    builder.setNeutralButton(StringIds.rate_me_neutral_btn, null);
                    builder.show();
                }
            }
        }
    }
}
