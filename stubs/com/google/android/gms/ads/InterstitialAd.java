// Stand-in for the ad service (com.google.android.gms.ads), which is not rebuilt here: an
// interstitial that never loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // No ad service: nothing loads.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        // Never reached while isLoaded() is false.
    }
}
