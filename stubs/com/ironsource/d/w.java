package com.ironsource.d;

import android.app.Activity;
import android.util.Log;

/** Stand-in for IronSource's activity lifecycle hooks (an ad service, not rebuilt): it logs what it was given. */
public class w {
    /** the activity resumed */
    public static void a(Activity activity) {
        Log.i("IronSource", "resume: " + activity.getLocalClassName());
    }

    /** the activity paused */
    public static void b(Activity activity) {
        Log.i("IronSource", "pause: " + activity.getLocalClassName());
    }
}
