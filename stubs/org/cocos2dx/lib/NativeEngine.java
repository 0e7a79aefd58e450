/*
 * Replaces each native engine method of MainActivity with one that prints and records its call.
 * The calls list is static and shared by every test, so GameStart.launch or the test itself clears
 * it before counting.
 */
package org.cocos2dx.lib;

import com.lorbebex.minigames.slippuzzle.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the engine's native (C++) side of MainActivity's native methods, as a Robolectric shadow
 * (registered in robolectric.properties): each call is printed on one line and kept in {@link #calls}.
 */
@Implements(MainActivity.class)
public class NativeEngine extends ShadowActivity {
    public static final List<String> calls = new ArrayList<>();

    private static void received(String call) {
        System.out.println("engine: " + call);
        calls.add(call);
    }

    @Implementation
    protected static void initProduct(int removeAdPrice, int removeAdMoviePrice, String removeAdCurrency, String removeAdMovieCurrency) {
        received("initProduct(" + removeAdPrice + ", " + removeAdMoviePrice + ", " + removeAdCurrency + ", " + removeAdMovieCurrency + ")");
    }

    @Implementation
    protected static void initPurchase(boolean removeAd, boolean removeMovie) {
        received("initPurchase(" + removeAd + ", " + removeMovie + ")");
    }

    @Implementation
    protected static void boughtItemCancel() {
        received("boughtItemCancel()");
    }

    @Implementation
    protected static void boughtItemError() {
        received("boughtItemError()");
    }

    @Implementation
    protected static void boughtItemErrorNetwork() {
        received("boughtItemErrorNetwork()");
    }

    @Implementation
    protected static void boughtItemSuccess() {
        received("boughtItemSuccess()");
    }

    @Implementation
    protected static void coveringAppScreen() {
        received("coveringAppScreen()");
    }

    @Implementation
    protected static void rewardedVideo() {
        received("rewardedVideo()");
    }

    @Implementation
    protected static void noLoadVideo() {
        received("noLoadVideo()");
    }

    @Implementation
    protected static void closedVideo() {
        received("closedVideo()");
    }
}
