/*
 * Stand-in for the Google Mobile Ads SDK's interstitial, which no package registry serves: it
 * loads by the rule in AdRequest and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = AdRequest.loads(adUnitId);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * An interstitial is shown once.
     */
    public void show() {
        loaded = false;
    }
}
