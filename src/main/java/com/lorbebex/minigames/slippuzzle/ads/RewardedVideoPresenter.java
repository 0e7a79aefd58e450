/*
 * Manages the single rewarded video ad and reports its outcome through RewardListener. Loading
 * starts in the constructor and restarts after every close. Failed loads follow the same rule as
 * the interstitial: two immediate retries, then one retry after 60 seconds. show does nothing
 * until enable is called, which happens only when purchase state says the video was not removed. A
 * flag tracks whether a reward arrived between opening and closing, so that the close callback can
 * report whether the viewer cancelled.
 */
package com.lorbebex.minigames.slippuzzle.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.kochava.base.Tracker;
import com.lorbebex.minigames.slippuzzle.R;

/**
 * リワードビデオ広告の管理
 */
public class RewardedVideoPresenter extends AdPresenter {
    /**
     * False until enable; until then show returns silently, without calling noLoad.
     */
    private boolean ready;
    /**
     * Holds the application id, not the reward ad unit id, and is used only in the tracking event.
     */
    private String placement;
    private RewardedVideoAd rewardedAd;
    private AdRequest.Builder requestBuilder;
    private int failedLoads;
    /**
     * Cleared when a video opens and set by onRewarded, so on close it tells whether this viewing
     * earned a reward.
     */
    private boolean rewardGranted;

    private RewardListener rewardListener;
    private CoveringScreenListener coveringListener;

    RewardedVideoPresenter(Activity activity, String applicationId, RewardListener rewardListener, CoveringScreenListener coveringListener) {
        super(activity);

        placement = applicationId;
        this.rewardListener = rewardListener;
        this.coveringListener = coveringListener;
        rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
                rewardGranted = false;
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // The next ad is requested before listeners hear of the close.
                loadAd();
                // Worked case: when a video is closed early, onRewarded never fires, so
                // closed(true) is sent and MainActivity logs a cancel event. A fully watched video
                // sends rewarded first, then closed(false).
                rewardListener.closed(!rewardGranted);
                rewardGranted = false;
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Tracker.sendEvent(new Tracker.Event(12)
                        .setAdNetworkName("AdMob")
                        .setAdType("Rewarded Video")
                        .setAdPlacement(placement));
                rewardGranted = true;
                rewardListener.rewarded();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // The first and second failures reload at once. The third waits 60 seconds, resets
                // the count and reloads.
                failedLoads++;
                if (failedLoads < 3) {
                    loadAd();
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

                            failedLoads = 0;
                            loadAd();
                        }
                    }).start();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });

        requestBuilder = new AdRequest.Builder();
        for (String testDeviceId: TestDeviceIds.getTestDeviceIds()) {
            requestBuilder.addTestDevice(testDeviceId);
        }

        loadAd();
    }

    private void loadAd() {
        // Loads are issued on the main thread, and calls from the retry thread are posted there.
        if(Thread.currentThread().equals(activity.getMainLooper().getThread())) {
            rewardedAd.loadAd(activity.getString(R.string.adx_reward_video_unit_id), requestBuilder.build());
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rewardedAd.loadAd(activity.getString(R.string.adx_reward_video_unit_id), requestBuilder.build());
                }
            });
        }
    }

    public void show() {
        if (!ready) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A loaded ad sends the covering notice and then shows. Otherwise the game is told
                // through noLoad.
                if (rewardedAd.isLoaded()) {
                    coveringListener.coveringScreen();
                    rewardedAd.show();
                } else {
                    rewardListener.noLoad();
                }
            }
        });
    }

    public void pause() {
        // Called from MainActivity's matching lifecycle methods.
        if (rewardedAd != null) rewardedAd.pause(activity);
    }

    public void resume() {
        if (rewardedAd != null) rewardedAd.resume(activity);
    }

    public void destroy() {
        if (rewardedAd != null) rewardedAd.destroy(activity);
    }

    public void enable() {
        // Called from AdManager.applyPurchaseState when the removeMovie flag is false.
        ready = true;
    }
}
