package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt). Its ads are plain blank ones: loading succeeds
 * once the main looper runs, and showing opens and then closes them.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "initialize: " + applicationId);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
