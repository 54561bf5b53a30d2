/*
 * Stand-in for the ads service, which is not rebuilt: it only lets the app's code run. No ad is
 * ever fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads. */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
