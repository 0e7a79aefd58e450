package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for Google Ad Manager's interstitial (see MobileAds): a blank ad that loads once the main looper
 * runs; showing opens it, and it closes on the next turn of the looper.
 */
public class PublisherInterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        mainHandler.post(() -> {
            loaded = true;
            adListener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        adListener.onAdOpened();
        mainHandler.post(() -> adListener.onAdClosed());
    }
}
