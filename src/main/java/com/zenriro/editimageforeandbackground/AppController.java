/*
 * Keeps a static reference to this Application, set in onCreate, and starts the Mobile Ads SDK
 * with the ad_code string resource, printing any failure instead of crashing.
 */
package com.zenriro.editimageforeandbackground;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public class AppController extends Application {
    private static AppController mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        try {
            MobileAds.initialize(getApplicationContext(),getResources().getString(R.string.ad_code));


        }catch(Exception e){
            e.printStackTrace();
        }
    }
    public static synchronized AppController getInstance() {
        return mInstance;
    }
}
