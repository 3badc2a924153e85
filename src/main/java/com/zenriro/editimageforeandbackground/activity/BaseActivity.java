/*
 * Ad requests are built in one place, so banners and interstitials both carry the test device id
 * from the string resources. loadInterstitialAd returns the ad before loading ends, so a caller
 * holds that object and hands it to showInterstitial later. A null or still-loading ad is only
 * logged there.
 */
package com.zenriro.editimageforeandbackground.activity;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenriro.editimageforeandbackground.R;

/**
 * Screens that show ads: a banner in their layout and an interstitial when they close.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * loadAd only starts an asynchronous load, so the returned ad is normally not yet loaded when
     * this method returns.
     */
    public InterstitialAd loadInterstitialAd(String tag, String unitId) {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.loadAd(buildAdRequest());
        Log.d(tag, "interstitial requested");
        return interstitialAd;
    }

    public void loadAd(AdView adView) {
        adView.loadAd(buildAdRequest());
    }

    /**
     * Shows the interstitial only once it has loaded.
     */
    public void showInterstitial(InterstitialAd interstitialAd, String tag) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            Log.d(tag, "interstitial not loaded");
        }
    }

    /**
     * Each request names the device whose id is in the test_device string as a test device, so
     * that device receives test ads.
     */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
    }
}
