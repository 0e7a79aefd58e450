package com.lorbebex.minigames.slippuzzle.ads;

import android.app.Activity;

/**
 * フェイクオファーウォールのアドの管理
 */
public class FallbackAd extends AdPresenter {
    private CoveringScreenListener listener;

    FallbackAd(Activity activity, CoveringScreenListener listener) {
        super(activity);

        this.listener = listener;
    }

    /** アプリ起動時の予備処理 */
    public void prepare() {
    }

    /**
     * No ad is displayed; the game only receives coveringScreen.
     */
    public void show() {listener.coveringScreen();}
}
