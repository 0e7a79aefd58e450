package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for the AppLovin SDK (an ad service, not rebuilt): it logs what it was given. */
public class AppLovinSdk {
    public static void initializeSdk(Context context) {
        Log.i("AppLovinSdk", "initializeSdk: " + context.getPackageName());
    }
}
