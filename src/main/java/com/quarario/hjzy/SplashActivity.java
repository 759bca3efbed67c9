/*
 * Splash screen with a white background that opens the main game activity when the splash ends,
 * then finishes so Back cannot return to it.
 */
package com.quarario.hjzy;

import android.content.Intent;
import android.graphics.Color;

import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

public class SplashActivity extends SFOnlineSplashActivity {

	@Override
	public void onSplashStop() {
		startActivity(new Intent(this, XiaZhiGuMainActivity.class));
		finish();
	}

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}
	
}
