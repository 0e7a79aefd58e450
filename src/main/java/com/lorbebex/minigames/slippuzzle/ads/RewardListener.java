package com.lorbebex.minigames.slippuzzle.ads;

/**
 * リワードビデオ関連のイベントリスナー
 */
public interface RewardListener {
    /** 広告の表示が正常に終了した */
    void rewarded();
    /** 広告の読み込みが失敗した */
    void noLoad();
    /** 広告が閉じられた */
    void closed(boolean cancel);
}
