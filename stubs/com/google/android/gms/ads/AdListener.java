// Stand-in for the ad service (com.google.android.gms.ads), which is not rebuilt here: the ads
// never fill, so no event is ever delivered.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
