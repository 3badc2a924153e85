/*
 * Stand-in for the Google Mobile Ads SDK, which no package registry serves: the reward a watched
 * video earns.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
