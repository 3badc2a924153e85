/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves: a request with a
 * non-empty ad unit id loads a blank ad; an empty one fails to load.
 */
package com.google.android.gms.ads;

import android.text.TextUtils;

public class AdRequest {

    /**
     * Whether an ad with this unit id loads.
     */
    public static boolean loads(String adUnitId) {
        return !TextUtils.isEmpty(adUnitId);
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
