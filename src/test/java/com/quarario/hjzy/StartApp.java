/*
 * Builds the state the other tests rely on before they act. Nearly every test calls launch, which
 * leaves the main activity resumed, the push service bound and pushService set for
 * PushTest.pushMessage.
 */
package com.quarario.hjzy;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

/**
 * Starts the app as Android would, under Robolectric: not a test, it asserts nothing. Run it with
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false; the log goes to standard
 * output.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** The push service that launch created and made bindable. */
	static ServiceController<PushService> pushService;

	@Test
	public void start() {
		// Sends Robolectric's captured log lines to standard output as they are written.
		ShadowLog.stream = System.out;
		launch();
	}

	/**
	 * Android's part: external storage mounted, the game's process (named in the manifest) in the
	 * foreground, PushService created and its binder served to bindService, SplashActivity launched,
	 * the main looper run through the splash, and the activity it starts created from that intent
	 * and resumed.
	 */
	static ActivityController<XiaZhiGuMainActivity> launch() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Named after the application's process, so the push service, once given that name, finds
		// the game in front and shows nothing.
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
				app.getApplicationInfo().processName, Process.myPid(), new String[] {app.getPackageName()});
		game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Collections.singletonList(game));

		// Only created, not started: each message reaches it later through startCommand.
		pushService = Robolectric.buildService(PushService.class).create();
		// Without this binder the main activity's bindService would get no LocalBinder, and
		// NotificationHelper would hold no service.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
				pushService.get().onBind(null));

		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SFOnlineSplashActivity.SPLASH_MILLIS));
		// The next activity is taken from the intent the splash started, so its extras and
		// component are the ones the app set.
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		ActivityController<XiaZhiGuMainActivity> main = Robolectric.buildActivity(XiaZhiGuMainActivity.class, next)
				.setup();
		// Runs work the activity posted during setup before the caller inspects it.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}
}
