/*
 * Ad listener that makes the banner's container layout visible once an ad has loaded; until then
 * the layout keeps the visibility it already had.
 */
package com.smart.callrecorder2;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {

    final SettingsActivity activity;
    final LinearLayout layout;

    BannerAdListener(SettingsActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        layout.setVisibility(View.VISIBLE);
    }
}
