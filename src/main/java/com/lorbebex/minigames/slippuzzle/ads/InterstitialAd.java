/*
 * Loads and shows a single interstitial ad. Loading starts in the constructor and restarts after
 * each close. After a failed load it retries at once up to two times. The third consecutive
 * failure waits 60 seconds on a background thread, resets the count and tries again. show runs on
 * the UI thread and only acts when an ad is loaded.
 */
package com.lorbebex.minigames.slippuzzle.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.kochava.base.Tracker;
import com.lorbebex.minigames.slippuzzle.R;

/**
 * インタースティシャル広告の管理
 */
public class InterstitialAd extends AdPresenter {
    private boolean ready;
    private PublisherInterstitialAd interstitialAd;
    private PublisherAdRequest.Builder requestBuilder;
    private int failedLoads;
    /**
     * Used only as the placement in the tracking event.
     */
    private String adUnitId = "";

    private CoveringScreenListener listener;

    InterstitialAd(Activity activity, CoveringScreenListener listener) {
        super(activity);

        adUnitId = activity.getString(R.string.adx_interstitial_unit_id);
        this.listener = listener;
        interstitialAd = new PublisherInterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.adx_interstitial_unit_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                Tracker.sendEvent(new Tracker.Event(12)
                        .setAdNetworkName("AdMob")
                        .setAdType("Interstitial")
                        .setAdPlacement(adUnitId));
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Worked case: failures one and two reload at once, and the third starts the
                // 60-second wait. Further failures do nothing until the wait resets the count.
                failedLoads++;
                if (failedLoads < 3) {
                    loadInterstitial();
                } else if (failedLoads == 3) {
                    // When failedLoads reaches three, ad loading stops for sixty seconds.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // 60 second thread sleep before attempting to load another ad.
                                Thread.sleep(60000);
                            } catch (InterruptedException e1) {
                            }

                            // This runs on the background thread, so the load that follows posts
                            // itself to the UI thread.
                            failedLoads = 0;
                            loadInterstitial();
                        }
                    }).start();
                }
            }

            @Override
            public void onAdClosed() {
                // Requests the next ad as soon as one is closed, so a later show can find it
                // loaded.
                loadInterstitial();
            }
        });

        requestBuilder = new PublisherAdRequest.Builder();
        for (String testDeviceId: TestDeviceIds.getTestDeviceIds()) {
            requestBuilder.addTestDevice(testDeviceId);
        }

        loadInterstitial();
        // Set here at construction, so show works before enable is ever called.
        ready = true;
    }

    private void loadInterstitial() {
        // Loads are issued on the main thread. A call from the retry thread is posted there with
        // runOnUiThread.
        if (Thread.currentThread().equals(activity.getMainLooper().getThread())) {
            interstitialAd.loadAd(requestBuilder.build());
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.loadAd(requestBuilder.build());
                }
            });
        }
    }

    public void show() {
        if (!ready) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no ad has loaded yet, the call does nothing and sends no notice.
                if (interstitialAd.isLoaded()) {
                    // The game is notified before the ad covers the screen.
                    listener.coveringScreen();
                    interstitialAd.show();
                }
            }
        });
    }

    public void enable() {
        ready = true;
    }
}
