/*
 * Hosts the Cocos2d-x game and bridges its native code to ads, in-app billing, Firebase analytics
 * and sharing. The game calls the static methods, which reach the live activity through the static
 * fields set in onCreate, so none of them can run before onCreate. Events flow back the other way:
 * AdManager calls the reward and covering-screen overrides, and BillingManager and the purchase
 * screen's result call the billing ones. Each of these forwards to one of the native notify
 * methods declared near the end. Lifecycle overrides pass pause, resume and destroy on to the
 * rewarded video, IronSource and billing.
 */
package com.lorbebex.minigames.slippuzzle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.ironsource.mediationsdk.IronSource;
import com.kochava.base.Tracker;
import com.lorbebex.minigames.slippuzzle.ads.AdManager;
import com.lorbebex.minigames.slippuzzle.ads.CoveringScreenListener;
import com.lorbebex.minigames.slippuzzle.ads.RewardListener;
import com.lorbebex.minigames.slippuzzle.billing.BillingListener;
import com.lorbebex.minigames.slippuzzle.billing.BillingManager;
import com.lorbebex.minigames.slippuzzle.billing.BillingProducts;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity implements CoveringScreenListener, RewardListener, BillingListener {
    /**
     * Set in onCreate and used by every static method that needs a Context, so it is null until
     * the first onCreate.
     */
    private static MainActivity myActivity;
    private static FirebaseAnalytics msFirebaseAnalytics;
    /**
     * Passed to BillingManager.start, and onActivityResult ignores any result that does not carry
     * this same code.
     */
    private static final int BILLING_REQUAST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myActivity = this;
        msFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // This activity is passed as both the reward and the covering-screen listener, so every ad
        // event comes back to the overrides below.
        AdManager.getInstance().init(this, this, this);
        // Starts billing with the request code that onActivityResult later checks for
        // purchase-screen results.
        BillingManager.getInstance().start(this, this, BILLING_REQUAST_CODE);
        // AppLovin SDKを初期化します。
        AppLovinSdk.initializeSdk(this);
        // Configures the Tracker that the banner, interstitial and rewarded ads use to send their
        // load, open and reward events.
        Tracker.configure(
                new Tracker.Configuration(getApplicationContext())
                        .setAppGuid(myActivity.getString(R.string.kochava_guid))
        );
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Relies on AdManager.init having run in onCreate, which Android always calls before
        // onStart.
        AdManager.getInstance().prepareFallback();
    }

    /**
     * 課金画面からの結果を受け取る
     * @param requestCode int
     * @param responseCode int
     * @param data Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Results for any other request code are dropped without telling the game anything.
        if (requestCode != BILLING_REQUAST_CODE) {
            return;
        }
        /** 購入時エラー判定 */
        try {
            // A missing RESPONSE_CODE extra reads as 0 and takes the success branch. A null data
            // Intent throws here and ends up in the catch instead.
            int response = data.getIntExtra("RESPONSE_CODE", 0);
            // Codes other than 0, 1 and 2 all fall to the generic error; for example, a response
            // of 7 calls boughtItemError.
            switch (response) {
                /** 購入キャンセルの場合 */
                case 1:
                    boughtItemCancel();
                    break;
                /** ネットワークエラー */
                case 2:
                    boughtItemErrorNetwork();
                    break;
                /** 購入成功の場合 */
                case 0:
                    boughtItemSuccess();
                    break;
                /** その他エラー */
                default:
                    boughtItemError();
                    break;
            }
        } catch (Exception e) {
            // Any exception is reported, and the game then gets the same generic error notice as
            // the default case.
            FirebaseCrash.report(e);
            errorBilling();
        }
    }

    /** アドの表示 */
    public static void showAdBanner() {
        AdManager.getInstance().showBanner();
    }
    public static void hideAdBanner() {
        AdManager.getInstance().hideBanner();
    }
    public static void showAdInterstitial() {
        AdManager.getInstance().showInterstitial();
    }
    public static void showAdRewardedVideo() {
        AdManager.getInstance().showRewardedVideo();
    }
    public static void showAdOfferWall() {
        // The offer-wall click is logged before the fallback ad is shown.
        sendAnalytics("click_offer_wall");
        AdManager.getInstance().showOfferWall();
    }

    @Override
    public void coveringScreen() {
        // Reached whenever an interstitial, a rewarded video or the fallback ad is about to cover
        // the game.
        coveringAppScreen();
    }

    @Override
    public void rewarded() {
        rewardedVideo();
    }

    @Override
    public void noLoad() {
        noLoadVideo();
    }

    @Override
    public void closed(boolean cancel) {
        // closedVideo is sent on every close. The cancel event is logged only when the video
        // closed before a reward was granted.
        closedVideo();
        if (cancel) {
            sendAnalytics("rewarded_video_cancel");
        }
    }

    public static void share() {
        // Fixed chooser title, subject and message for the no-argument call.
        share("シェアするアプリを選択",
                "スリップパズル配信中",
                "あざらしが大活躍！誰でもはまるスリップパズル. [Android: http://share.example/android ][IOS: https://share.example/ios ]");
    }
    public static void share(String title, String subject, String message) {
        // Stays null if creating the cache folder throws, and the share then goes out as plain
        // text with no image.
        File screenshot = null;
        try {
            File imageDir = new File(myActivity.getBaseContext().getCacheDir(), "images");
            imageDir.mkdirs();
            screenshot = new File(imageDir, "image.png");
        } catch (Exception e) {
        }
        try {
            if (screenshot != null) {
                /** 共有写真のコピー */
                if (!screenshot.exists()) {
                    InputStream is = null;
                    BufferedOutputStream bos = null;
                    try {
                        is = myActivity.getResources().getAssets().open("image/etc/share.png");
                        bos = new BufferedOutputStream(new FileOutputStream(screenshot));
                        int dataSize = 0;
                        byte[] buffer = new byte[1024];
                        // Copies in 1 KB chunks until read returns -1. For example, a 2500-byte
                        // asset is written as 1024, 1024 and 452 bytes.
                        while ((dataSize = is.read(buffer, 0, buffer.length)) > 0) {
                            bos.write(buffer, 0, dataSize);
                        }
                    } catch (IOException e) {
                        /** 失敗時の場合 */
                        FirebaseCrash.report(new Exception("MainActivity shareApp : share.png create error. [Exception:" + e.getMessage() + "]"));
                        // The partial file is deleted so that the next share tries the copy again.
                        // Clearing the reference makes this share fall back to text.
                        screenshot.delete();
                        screenshot = null;
                    } finally {
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (bos != null) {
                                // Closing the buffered stream flushes its remaining bytes to the
                                // file.
                                bos.close();
                            }
                        } catch (IOException e) {
                            FirebaseCrash.report(new Exception("MainActivity shareApp : stream close error. [Exception:" + e.getMessage() + "]"));
                        }
                    }
                }
            }

            sendAnalytics("click_share");
            // The game is told its screen is covered before the chooser opens.
            coveringAppScreen();
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(myActivity);
            builder.setChooserTitle(title);
            builder.setSubject(subject);
            if (screenshot != null) {
                // getUriForFile throws IllegalArgumentException if no FileProvider with this
                // authority covers the cache images folder. The outer catch then only prints the
                // trace, and no chooser opens.
                Uri photoURI = FileProvider.getUriForFile(myActivity.getBaseContext(), "com.lorbebex.minigames.slippuzzle.fileprovider", screenshot);
                builder.setType("image/png");
                builder.setStream(photoURI);
            } else {
                builder.setType("text/plain");
            }
            // The message goes into both the image share and the text share.
            builder.setText(message);
            builder.startChooser();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 購入ステータスの更新
     */
    public static void refreshBilling() {
        BillingManager.getInstance().refresh();
    }

    /** ブロモーション広告の削除アイテムの購入要求 */
    public static void buyRemovalAdvertising() {
        try {
            // The covering notice is sent first so the game can react before the purchase screen
            // opens.
            coveringAppScreen();
            BillingManager.getInstance().purchase(BillingProducts.ProductId.REMOVE_AD);
        } catch(Exception e) {
            FirebaseCrash.report(e);
            // errorBilling is an instance method, so the failure is routed through the saved
            // activity to boughtItemError.
            myActivity.errorBilling();
        }
    }
    /** ヒントを所持状態にする購入要求 */
    public static void buyOpeningAllHint() {
        try {
            coveringAppScreen();
            // This request buys the REMOVE_AD_MOVIE product.
            BillingManager.getInstance().purchase(BillingProducts.ProductId.REMOVE_AD_MOVIE);
        } catch(Exception e) {
            FirebaseCrash.report(e);
            myActivity.errorBilling();
        }
    }

    @Override
    public void initProductState(int removeAdPrice, int removeAdMoviePrice, String removeAdCurrency, String removeAdMovieCurrency) {
        // Prices and currency codes reach the native side unchanged.
        initProduct(removeAdPrice, removeAdMoviePrice, removeAdCurrency, removeAdMovieCurrency);
    }

    @Override
    public void initPurchaseState(boolean removeAd, boolean removeMovie) {
        /** 広告の表示制御 */
        AdManager.getInstance().applyPurchaseState(removeAd, removeMovie);

        initPurchase(removeAd, removeMovie);
    }

    @Override
    public void cancelBilling() {
        // These three BillingListener callbacks map to the same native notices that
        // onActivityResult sends for the matching response codes.
        boughtItemCancel();
    }

    @Override
    public void errorNetworkBilling() {
        boughtItemErrorNetwork();
    }

    @Override
    public void errorBilling() {
        boughtItemError();
    }

    public static void sendAnalytics(String name) {
        // Events are skipped only when the is_debug string parses as true, and
        // Boolean.parseBoolean ignores case. Any other text, such as "false" or "yes", lets the
        // event through.
        if (!Boolean.parseBoolean(myActivity.getString(R.string.is_debug))) {
            Bundle bundle = new Bundle();
            // Only the event name is logged, with an empty parameter bundle.
            msFirebaseAnalytics.logEvent(name, bundle);
        }
    }

    /** cocos2dx側への処理の通知初期化 */
    public static native void initProduct(int removeAdPrice, int removeAdMoviePrice, String removeAdCurrency, String removeAdMovieCurrency);
    public static native void initPurchase(boolean removeAd, boolean removeMovie);
    /** cocos2dx側への処理の通知 */
    public static native void boughtItemCancel();
    public static native void boughtItemError();
    public static native void boughtItemErrorNetwork();
    public static native void boughtItemSuccess();
    /** 広告の表示通知 */
    public static native void coveringAppScreen();
    /**
     * These three report the rewarded video's outcome to the game through the RewardListener
     * overrides above.
     */
    public static native void rewardedVideo();
    public static native void noLoadVideo();
    public static native void closedVideo();

    @Override
    protected void onPause() {
        super.onPause();
        // The rewarded video and IronSource are paused and resumed in step with the activity.
        AdManager.getInstance().pauseRewardedVideo();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().resumeRewardedVideo();
        IronSource.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the rewarded video and unbinds billing after the superclass teardown.
        AdManager.getInstance().destroyRewardedVideo();
        BillingManager.getInstance().unbind();
    }
}
