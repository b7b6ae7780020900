package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for cocos2d-x's Cocos2dxActivity, the engine's host Activity. The engine (its GL view
 * and renderer) is not rebuilt: this is a plain Activity.
 */
public class Cocos2dxActivity extends Activity {
}
