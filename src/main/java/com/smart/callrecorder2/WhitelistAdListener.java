/*
 * When an interstitial loads, marks the whitelist activity's ad as shown and asks the activity to
 * show it; closing the ad needs no action.
 */
package com.smart.callrecorder2;

import com.google.android.gms.ads.AdListener;

class WhitelistAdListener extends AdListener {
    final WhitelistActivity activity;

    WhitelistAdListener(WhitelistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        activity.adShown = true;
        activity.showInterstitialAd();
    }

    @Override
    public void onAdClosed() {

    }
}
