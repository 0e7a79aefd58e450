package com.google.android.gms.ads.reward;

/** Stand-in for Google Mobile Ads' reward (see MobileAds); its callers read nothing from it. */
public interface RewardItem {
}
