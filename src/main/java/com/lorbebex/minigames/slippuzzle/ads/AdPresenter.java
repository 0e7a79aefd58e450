/*
 * Base class that keeps the Activity each ad presenter uses for its resources, views and UI-thread
 * posting.
 */
package com.lorbebex.minigames.slippuzzle.ads;

import android.app.Activity;

/**
 * 広告共通Abstract class
 */
public abstract class AdPresenter {
    protected final Activity activity;

    protected AdPresenter(Activity activity) {
        this.activity = activity;
    }
}
