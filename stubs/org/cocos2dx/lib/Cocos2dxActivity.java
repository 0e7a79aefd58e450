package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for cocos2d-x's engine activity (the engine's GL view and game loop are not rebuilt):
 * MainActivity's callers need only an Activity.
 */
public class Cocos2dxActivity extends Activity {
}
