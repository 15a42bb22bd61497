/*
 * Shows the given ad container once an ad has loaded, so its space appears only when there is an
 * ad to fill it.
 */
package com.smart.callrecorder2;

import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;

class AdLayoutVisibilityListener extends AdListener {
    final WhitelistActivity activity;
    final LinearLayout layout;

    AdLayoutVisibilityListener(WhitelistActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        this.layout.setVisibility(LinearLayout.VISIBLE);
    }
}
