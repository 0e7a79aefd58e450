/*
 * Covers MainActivity at start, when sharing and across lifecycle changes, using the recorded
 * engine calls, started intents, written files and the log. The other tests in this package reuse
 * launch and logged.
 */
package com.lorbebex.minigames.slippuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;

import com.android.vending.billing.PlayStoreBillingService;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.NativeEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static ActivityController<MainActivity> launch() {
        // A default store that knows three products, none of them owned.
        return GameStart.launch(new PlayStoreBillingService(RuntimeEnvironment.getApplication()));
    }

    static List<String> logged(String tag) {
        // Keeps only the message text of each entry under the tag, in logging order.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void startGivesTheEngineProductsAndPurchasesAndEnablesTheRewardedVideo() {
        MainActivity game = launch().get();

        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // These two are the only calls, since launch cleared the list before building the
        // activity.
        assertEquals(List.of("initProduct(120, 360, JPY, JPY)", "initPurchase(false, false)"), NativeEngine.calls);
        // Launch idled the looper, so the video is already loaded and shows.
        MainActivity.showAdRewardedVideo();
        assertTrue(NativeEngine.calls.contains("rewardedVideo()"));
    }

    @Test
    public void shareOffersTheImageAndMessageThroughAChooser() throws Exception {
        MainActivity game = launch().get();
        NativeEngine.calls.clear();

        MainActivity.share();

        File image = new File(game.getCacheDir(), "images/image.png");
        // The shared image must be a byte-for-byte copy of the asset, written under the cache
        // directory.
        assertArrayEquals(game.getAssets().open("image/etc/share.png").readAllBytes(), Files.readAllBytes(image.toPath()));
        assertEquals(List.of("coveringAppScreen()"), NativeEngine.calls);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("シェアするアプリを選択", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The authority is the package name plus .fileprovider, followed by the same
        // images/image.png path.
        assertEquals(Uri.parse("content://com.lorbebex.minigames.slippuzzle.fileprovider/images/image.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("スリップパズル配信中", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().startsWith("あざらしが大活躍！"));
    }

    @Test
    public void pauseResumeAndDestroyReachTheAdsAndTheStore() {
        ActivityController<MainActivity> game = launch();
        // Drops the launch logs so only the lifecycle calls are counted.
        ShadowLog.clear();

        game.pause().resume().pause().stop().destroy();

        // Stop logs nothing here, so five lifecycle steps leave four entries.
        assertEquals(List.of("pause", "resume", "pause", "destroy"), logged("RewardedVideoAd"));
        // Each message is cut to its last space-separated word before comparing.
        assertEquals(List.of("onPause()", "onResume()", "onPause()"), logged("LevelPlaySDK: API").stream()
                .map(message -> message.substring(message.lastIndexOf(' ') + 1)).collect(Collectors.toList()));
        // Destroy releases exactly one bound service connection.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
