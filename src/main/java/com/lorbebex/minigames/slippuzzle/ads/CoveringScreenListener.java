package com.lorbebex.minigames.slippuzzle.ads;

/**
  * アドによって別アプリケーションにより覆われる
  */
public interface CoveringScreenListener {
    /** 覆われる時に呼ばれる */
    void coveringScreen();
}
