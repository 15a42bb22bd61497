/*
 * Once the interstitial ad loads, sets the activity's adShown flag and asks it to show the ad;
 * closing the ad does nothing.
 */
package com.smart.callrecorder2;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {

    final SettingsActivity activity;

    InterstitialAdListener(SettingsActivity activity) {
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
