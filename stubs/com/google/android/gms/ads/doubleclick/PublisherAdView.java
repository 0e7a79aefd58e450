package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/** Stand-in for Google Ad Manager's banner view (see MobileAds): a blank view that loads once the main looper runs. */
public class PublisherAdView extends View {
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> adListener.onAdLoaded());
    }
}
