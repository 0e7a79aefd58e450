package com.lorbebex.minigames.slippuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.PlayStoreBillingService;

import org.cocos2dx.lib.NativeEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: the game in its host, Robolectric, on a device with the Play Store installed. The engine's
 * stand-in prints each call that it receives. Run with: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    /** Serves the store for BillingManager's bind intent, as an installed Play Store does, and launches the game. */
    static ActivityController<MainActivity> launch(IInAppBillingService.Stub store) {
        NativeEngine.calls.clear();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", store.getClass().getName()), store);
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    @Test
    public void start() {
        launch(new PlayStoreBillingService(RuntimeEnvironment.getApplication()));
    }
}
