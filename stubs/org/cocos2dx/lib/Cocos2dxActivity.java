/*
 * Stand-in for the Cocos2d-x engine's activity, which hosts the native game's GL view. Here it is a
 * plain Activity; key events that reach it go to whatever view the activity shows.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Unlike the Cocos2d-x class, this one loads no native library and creates no GL surface view.
 */
public class Cocos2dxActivity extends Activity {
}
