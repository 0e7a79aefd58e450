package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for Google Mobile Ads' rewarded video (see MobileAds): a blank video that loads once the main
 * looper runs and, shown, plays through: opened, started, completed, rewarded, closed.
 */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewardedVideoCompleted();
        listener.onRewarded(new RewardItem() {});
        listener.onRewardedVideoAdClosed();
    }

    public void pause(Context context) {
        Log.i("RewardedVideoAd", "pause");
    }

    public void resume(Context context) {
        Log.i("RewardedVideoAd", "resume");
    }

    public void destroy(Context context) {
        Log.i("RewardedVideoAd", "destroy");
    }
}
