/*
 * Drives MainActivity's static ad entry points after a full launch and checks the engine's
 * recorded calls, the Tracker log and the popup window. Launch idles the main looper, so every ad
 * has loaded before a test starts. Tests clear the recorded list first and idle again only where
 * they need posted closes or reloads to run.
 */
package com.lorbebex.minigames.slippuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.lorbebex.minigames.slippuzzle.ads.AdManager;
import com.lorbebex.minigames.slippuzzle.ads.RewardListener;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.NativeEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Test
    public void bannerShowsAtTheBottomUnderItsOwnPlacementAndHides() {
        MainActivityTest.launch();

        MainActivity.showAdBanner();
        // Lets work posted to the main looper run before the popup is read back.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(popup.getContentView() instanceof PublisherAdView);
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams();
        // Masking keeps only the vertical bits, so a gravity such as BOTTOM | CENTER_HORIZONTAL
        // still equals BOTTOM.
        assertEquals(Gravity.BOTTOM, place.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        // 320x50 is the width x height text that AdSize.BANNER prints.
        assertTrue(MainActivityTest.logged("Tracker").contains(
                "sendEvent: type=12, adNetworkName=AdMob, adType=Banner, adSize=320x50, adPlacement=/0000000/slippuzzle_banner"));

        MainActivity.hideAdBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
    }

    @Test
    public void interstitialShowsOnlyWhenLoadedAndReloadsWhenClosed() {
        MainActivityTest.launch();
        NativeEngine.calls.clear();

        MainActivity.showAdInterstitial();
        // The first call opens the ad and clears its loaded flag. The second comes before any
        // idle, finds it unloaded and sends nothing, so only one call is recorded.
        MainActivity.showAdInterstitial();
        assertEquals(List.of("coveringAppScreen()"), NativeEngine.calls);
        assertTrue(MainActivityTest.logged("Tracker").contains(
                "sendEvent: type=12, adNetworkName=AdMob, adType=Interstitial, adPlacement=/0000000/slippuzzle_interstitial"));

        // Idling runs the close that show posted and the load expected after it, so the third call
        // can show the ad again.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity.showAdInterstitial();
        assertEquals(List.of("coveringAppScreen()", "coveringAppScreen()"), NativeEngine.calls);
    }

    @Test
    public void rewardedVideoPlaysThroughThenTellsTheEngineWhenNotLoaded() {
        MainActivityTest.launch();
        NativeEngine.calls.clear();

        MainActivity.showAdRewardedVideo();
        // The first call plays the whole video at once, giving covering, reward and close. Nothing
        // idles the looper to reload it, so the second call finds it unloaded and the engine hears
        // noLoadVideo.
        MainActivity.showAdRewardedVideo();

        assertEquals(List.of("coveringAppScreen()", "rewardedVideo()", "closedVideo()", "noLoadVideo()"), NativeEngine.calls);
    }

    @Test
    public void rewardedVideoWatchedToTheEndClosesAsNotCancelled() {
        MainActivity game = MainActivityTest.launch().get();
        List<Boolean> cancels = new ArrayList<>();
        // Replaces the game's reward listener with one that only records the cancel flag of each
        // close.
        AdManager.getInstance().init(game, new RewardListener() {
            @Override public void rewarded() {}
            @Override public void noLoad() {}
            @Override public void closed(boolean cancel) { cancels.add(cancel); }
        }, game);
        AdManager.getInstance().applyPurchaseState(true, false);
        // Lets any load posted by init or by the purchase-state update finish before the video is
        // shown.
        shadowOf(Looper.getMainLooper()).idle();

        MainActivity.showAdRewardedVideo();

        assertEquals(List.of(false), cancels);
    }

    @Test
    public void rewardedVideoStaysOffWhenRemoveMovieAdsIsOwned() {
        GameStart.launch(BillingTest.storeOwning("remove_ad_movie"));
        NativeEngine.calls.clear();

        // With that product owned, showing the video sends the engine nothing, not even
        // noLoadVideo.
        MainActivity.showAdRewardedVideo();

        assertEquals(List.of(), NativeEngine.calls);
    }

    @Test
    public void offerWallCoversTheScreen() {
        MainActivityTest.launch();
        NativeEngine.calls.clear();

        MainActivity.showAdOfferWall();

        assertEquals(List.of("coveringAppScreen()"), NativeEngine.calls);
    }
}
