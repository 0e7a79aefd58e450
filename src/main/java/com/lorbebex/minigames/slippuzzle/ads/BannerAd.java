/*
 * Builds one banner ad view, requests its ad at once, and has PopupAdPresenter show that view in a
 * popup. PopupAdPresenter's constructor calls createView before this class's constructor body
 * runs. adView has no field initializer, so the view assigned there survives; giving it one would
 * clear the view after super() returns, and the next createView call would build and load a second
 * banner. Each successful load sends a Tracker event.
 */
package com.lorbebex.minigames.slippuzzle.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.kochava.base.Tracker;
import com.lorbebex.minigames.slippuzzle.R;

/**
 * バナー広告の管理
 */
public class BannerAd extends PopupAdPresenter {
    private PublisherAdRequest.Builder requestBuilder;
    private PublisherAdView adView;

    BannerAd(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView() {
        // Returns the cached view, so makeVisible and later calls neither build a second view nor
        // send another request.
        if (adView!=null) return adView;

        adView = new PublisherAdView(activity);
        adView.setAdSizes(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.adx_banner_unit_id));

        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A tracking event is sent on every successful load, including refreshes.
                Tracker.sendEvent(new Tracker.Event(12)
                        .setAdNetworkName("AdMob")
                        .setAdType("Banner")
                        .setAdSize(AdSize.BANNER.toString())
                        .setAdPlacement(activity.getString(R.string.adx_banner_unit_id)));
                super.onAdLoaded();
                Log.e("MainActivity", "**** banner onAdLoaded call back");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged, and no retry is requested here.
                Log.e("MainActivity", "**** banner The onAdFailedToLoad previous banner ad failed to load. Attempting to load the next banner ad in the items list.");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e("MainActivity", "**** banner onAdOpened call back");
            }
        });

        requestBuilder = new PublisherAdRequest.Builder();
        // Devices in this list receive test ads instead of live ones.
        for (String testDeviceId: TestDeviceIds.getTestDeviceIds()) {
            requestBuilder.addTestDevice(testDeviceId);
        }

        // The first ad request goes out as soon as the view is built, during construction and
        // before makeVisible.
        adView.loadAd(requestBuilder.build());
        return adView;
    }

    public void makeVisible() {
        // Only the view's visibility changes here; the popup itself appears only when show is
        // called.
        createView().setVisibility(View.VISIBLE);
    }
}
