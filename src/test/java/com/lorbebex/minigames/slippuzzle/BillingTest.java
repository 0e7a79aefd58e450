/*
 * Checks how MainActivity's billing entry points and purchase results turn store answers into
 * engine calls. storeOwning and the refusal test swap in a service that overrides a single answer.
 * The other tests keep the default prices and empty purchases.
 */
package com.lorbebex.minigames.slippuzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.PlayStoreBillingService;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.NativeEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    /** The store, with this user owning the product: set here, in the tests alone. */
    static PlayStoreBillingService storeOwning(String productId) {
        return new PlayStoreBillingService(RuntimeEnvironment.getApplication()) {
            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle owned = new Bundle();
                owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(List.of("{\"productId\":\"" + productId + "\"}")));
                return owned;
            }
        };
    }

    @Test
    public void refreshGivesTheEnginePricesAndPurchases() {
        MainActivityTest.launch();
        NativeEngine.calls.clear();

        MainActivity.refreshBilling();

        // The store's 120_000_000 and 360_000_000 micros arrive as 120 and 360. The pack's price
        // is not passed.
        assertEquals(List.of("initProduct(120, 360, JPY, JPY)", "initPurchase(false, false)"), NativeEngine.calls);
    }

    @Test
    public void theBothPackOwnsBoth() {
        GameStart.launch(storeOwning("slippuzzle_billing_pack"));

        // Index 0 is initProduct. Owning only the pack sets both purchase flags.
        assertEquals("initPurchase(true, true)", NativeEngine.calls.get(1));
    }

    @Test
    public void withoutTheStoreRefreshAndBuyingEndInErrors() {
        MainActivityTest.launch();
        NativeEngine.calls.clear();
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());
        device.declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        // Drops the first bound connection while the billing action cannot bind again. Calls was
        // cleared before this, so the expected list holds what the disconnect, the refresh and the
        // purchase send, in that order.
        device.getBoundServiceConnections().get(0).onServiceDisconnected(null);

        MainActivity.refreshBilling();
        MainActivity.buyRemovalAdvertising();

        assertEquals(List.of("boughtItemErrorNetwork()", "boughtItemError()", "boughtItemError()",
                "coveringAppScreen()", "boughtItemError()"), NativeEngine.calls);
    }

    @Test
    public void buyingOpensTheStorePurchaseScreen() {
        MainActivityTest.launch();
        NativeEngine.calls.clear();
        ShadowApplication device = shadowOf(RuntimeEnvironment.getApplication());

        MainActivity.buyRemovalAdvertising();
        // The store answers with a PendingIntent for ACTION_PURCHASE, and the game sending it is
        // what starts this activity.
        Intent purchaseScreen = device.getNextStartedActivity();
        assertEquals(PlayStoreBillingService.ACTION_PURCHASE, purchaseScreen.getAction());
        assertEquals("remove_ad", purchaseScreen.getStringExtra("productId"));
        MainActivity.buyOpeningAllHint();
        assertEquals("remove_ad_movie", device.getNextStartedActivity().getStringExtra("productId"));
        assertEquals(List.of("coveringAppScreen()", "coveringAppScreen()"), NativeEngine.calls);
    }

    @Test
    public void theStoresRefusalsReachTheEngine() {
        // A one-slot array lets the loop change what the anonymous service returns, since captured
        // locals must be effectively final.
        int[] answer = {0};
        GameStart.launch(new PlayStoreBillingService(RuntimeEnvironment.getApplication()) {
            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle refusal = new Bundle();
                refusal.putInt("RESPONSE_CODE", answer[0]);
                return refusal;
            }
        });
        NativeEngine.calls.clear();

        // Each answer follows a coveringAppScreen: 1 gives a cancel, 2 a network error, and 7 and
        // 4 both a plain error.
        for (int code : new int[] {1, 2, 7, 4}) {
            answer[0] = code;
            MainActivity.buyOpeningAllHint();
        }

        assertEquals(List.of("coveringAppScreen()", "boughtItemCancel()", "coveringAppScreen()", "boughtItemErrorNetwork()",
                "coveringAppScreen()", "boughtItemError()", "coveringAppScreen()", "boughtItemError()"), NativeEngine.calls);
    }

    @Test
    public void purchaseResultsReachTheEngine() {
        ShadowActivity game = shadowOf(MainActivityTest.launch().get());
        NativeEngine.calls.clear();

        for (int code : new int[] {0, 1, 2, 6}) {
            // Request 1001 with codes 0, 1, 2 and 6 gives success, cancel, network error and
            // error.
            game.callOnActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", code));
        }
        game.callOnActivityResult(1001, Activity.RESULT_CANCELED, null);
        // A cancelled result with no data adds one more error, and request 1002 adds nothing,
        // leaving five calls.
        game.callOnActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));

        assertEquals(List.of("boughtItemSuccess()", "boughtItemCancel()", "boughtItemErrorNetwork()", "boughtItemError()",
                "boughtItemError()"), NativeEngine.calls);
    }
}
