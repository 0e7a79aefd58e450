package com.google.firebase.crash;

import android.util.Log;

/** Stand-in for Firebase Crash Reporting (a crash report service, not served): it logs what it was given. */
public class FirebaseCrash {
    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
