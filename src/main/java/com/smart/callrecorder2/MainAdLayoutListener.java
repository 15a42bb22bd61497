/*
 * Makes the given ad container visible once an ad finishes loading, so the space stays as laid out
 * until there is an ad.
 */
package com.smart.callrecorder2;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class MainAdLayoutListener extends AdListener {
    final MainActivity activity;
    final LinearLayout layout;

    MainAdLayoutListener(MainActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.layout.setVisibility(LinearLayout.VISIBLE);
    }
}
