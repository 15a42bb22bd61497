package com.smart.callrecorder2;

import com.google.android.gms.ads.AdListener;

class MainAdListener extends AdListener {
    final MainActivity activity;

    MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets adShown, then shows the interstitial that has just loaded.
     */
    @Override
    public void onAdLoaded() {
        activity.adShown = true;
        activity.showInterstitialAd();
    }

    @Override
    public void onAdClosed() {

    }
}
