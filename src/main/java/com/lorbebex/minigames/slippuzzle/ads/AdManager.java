/*
 * Lazily created singleton that owns one of each ad presenter and routes the game's ad requests to
 * them. init must run first, because every other method uses the presenters it creates. Purchase
 * state then decides which presenters are enabled. The same covering-screen listener goes to the
 * interstitial, the rewarded video and the fallback ad, so each one tells the game before it
 * covers the screen.
 */
package com.lorbebex.minigames.slippuzzle.ads;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.lorbebex.minigames.slippuzzle.R;

/**
 * アドマネージャー
 */
public class AdManager {
    private static AdManager instance;
    private BannerAd banner;
    private InterstitialAd interstitial;
    private FallbackAd fallback;
    private RewardedVideoPresenter rewardedVideo;
    /**
     * Overwritten from resources in init. The same value is then passed both to
     * MobileAds.initialize and to the rewarded video, which uses it as its tracking placement.
     */
    private static String appId = "ca-app-pub-0000000000000000~0000000000";

    public static AdManager getInstance() {
        // The first call creates the instance, and every later call returns that same object.
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    // Singleton instance
    private AdManager() {
    }

    // 初期化
    public void init(Activity activity, RewardListener rewardListener, CoveringScreenListener coveringScreenListener) {
        appId = activity.getString(R.string.adx_app_id);
        // MobileAds is initialized before any presenter is built. The banner, interstitial and
        // rewarded video each request their first ad in their constructors.
        MobileAds.initialize(activity, appId);
        banner = new BannerAd(activity);
        interstitial = new InterstitialAd(activity, coveringScreenListener);
        rewardedVideo = new RewardedVideoPresenter(activity, appId, rewardListener, coveringScreenListener);
        fallback = new FallbackAd(activity, coveringScreenListener);
    }

    public void prepareFallback()
    {
        fallback.prepare();
    }

    /** 広告除去状態の適用 */
    public void applyPurchaseState(boolean remove, boolean removeMovie) {
        // A false flag means nothing was bought, so the matching ads are switched on. For example,
        // (false, true) shows the banner and enables the interstitial but leaves the rewarded
        // video off.
        if (!remove) {
            banner.makeVisible();
            interstitial.enable();
        }
        if (!removeMovie) {
            rewardedVideo.enable();
        }
    }

    /** バナー広告の表示 */
    public void showBanner() {
        banner.show();
    }

    /** バナー広告の非表示 */
    public void hideBanner() {
        banner.dismiss();
    }

    /** インタースティシャル広告の表示 */
    public void showInterstitial() {
        interstitial.show();
    }

    /** 動画リワード広告の表示 */
    public void showRewardedVideo() {
        rewardedVideo.show();
    }

    /** 疑似オファーウォールの表示 */
    public void showOfferWall() {
        fallback.show();
    }

    public void pauseRewardedVideo() {
        rewardedVideo.pause();
    }

    public void resumeRewardedVideo() {
        rewardedVideo.resume();
    }

    public void destroyRewardedVideo() {
        rewardedVideo.destroy();
    }
}
