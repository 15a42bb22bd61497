/*
 * Opens the app's store page when the user agrees to rate, then stops all future prompts.
 */
package com.smart.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;

final class RatePositiveListener implements DialogInterface.OnClickListener {
    final Context context;
    final SharedPreferences preferences;

    RatePositiveListener(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String marketLink = "market://details?id=";
        try {
            // If the Play Store package is not installed, the lookup throws and the web address is
            // used instead, so a browser can open the page.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            marketLink = "https://play.google.com/store/apps/details?id=";
        }

        // The package name completes either link.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketLink + context.getPackageName())));

        preferences.edit().putBoolean("dont_show_again", true).commit();
    }
}
