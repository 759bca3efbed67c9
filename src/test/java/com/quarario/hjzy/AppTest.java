/*
 * Robolectric tests of the app's Android side: the splash hand-off, what the main activity
 * registers, binds and releases over its lifecycle, and the back key against the SDK's exit
 * dialog. They also cover PlatformHelper's answers before and after start-up, cache clearing and
 * the clipboard. Most tests start through StartApp.launch. The back-key tests then swap in a
 * focused view that records the keys it gets in reachedEngine.
 */
package com.quarario.hjzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

import org.cocos2dx.lib.NativeGame;
import org.cocos2dx.lib.NotificationHelper;
import org.cocos2dx.lib.PlatformHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Integer> reachedEngine = new ArrayList<Integer>();

	@Before
	public void setUp() {
		// The exit-dialog setting is static and one test turns it off, so each test starts with it
		// on.
		SFOnlineHelper.setExiterProvided(true);
	}

	@Test
	public void splashShowsWhiteThenStartsMainActivityAndFinishes() {
		assertEquals(SplashActivity.class.getName(),
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		View shown = ((ViewGroup) splash.get().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Color.WHITE, ((ColorDrawable) shown.getBackground()).getColor());
		// Nothing is started until the splash delay passes on the main looper.
		assertNull(shadowOf(splash.get()).peekNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SFOnlineSplashActivity.SPLASH_MILLIS));
		assertEquals(XiaZhiGuMainActivity.class.getName(),
				shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void mainActivityStartSetsUpSdkPushServiceAndBattery() {
		// With no SDK handed over, the login state is -3; after launch it reads 0.
		PlatformHelper.init(null);
		assertEquals(-3, PlatformHelper.getLoginState(""));
		// The broadcast is sticky, so the battery receiver the activity registers during launch
		// gets level 42 as soon as it registers.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42));

		StartApp.launch();

		assertEquals(0, PlatformHelper.getLoginState(""));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		// The started push service carries the package name in its Name extra.
		assertEquals(app.getPackageName(), started.getStringExtra("Name"));
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertEquals(42, XiaZhiGuMainActivity.batteryLevel);
		// The bound service knows the game's process, which is in front: no notification.
		PushTest.pushMessage(1, "title", "content");
		assertEquals(0, shadowOf(notificationManager()).size());
	}

	@Test
	public void lifecycleReachesSdkAndDestroyReleasesReceiverAndService() {
		ActivityController<XiaZhiGuMainActivity> main = StartApp.launch();
		// Clearing here leaves only the log lines written by the lifecycle steps below.
		ShadowLog.clear();
		main.pause().stop().restart().resume().pause().stop().destroy();

		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(XiaZhiGuMainActivity.class.getName())) {
			calls.add(item.msg);
		}
		// Each step logs its SDK call under the activity's class name, once and in order; restart
		// appears once because only one stop-restart cycle ran.
		assertEquals(List.of("SFOnlineHelper.onPause(this)......", "SFOnlineHelper.onStop(this)......",
				"SFOnlineHelper.onRestart(this)......", "SFOnlineHelper.onResume(this)......",
				"SFOnlineHelper.onPause(this)......", "SFOnlineHelper.onStop(this)......",
				"SFOnlineHelper.onDestroy(this)......"), calls);
		// Destroy removed the battery receiver and released the one service connection.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		// Were the service still held, this name would let the next message through.
		NotificationHelper.setForgroundProcName("elsewhere");
		PushTest.pushMessage(1, "title", "content");
		assertEquals(0, shadowOf(notificationManager()).size());
	}

	@Test
	public void backOpensSdkExitDialogOnceAndCancelKeepsTheGame() {
		XiaZhiGuMainActivity main = launchWithEngineView();
		// Down, a repeated down and up are all consumed, yet only one dialog is shown and no key
		// reaches the view.
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(main.dispatchKeyEvent(KeyEvent.changeTimeRepeat(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), 0, 1)));
		assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(reachedEngine.isEmpty());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancel closes the dialog once the main looper runs, and the activity keeps going.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void otherKeysReachCocos2dxAlsoAfterBack() {
		XiaZhiGuMainActivity main = launchWithEngineView();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// After back, other keys still reach the focused view, though the activity reports them as
		// not handled.
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(List.of(KeyEvent.KEYCODE_VOLUME_UP), reachedEngine);
	}

	@Test
	public void backReachesCocos2dxWhenSdkHasNoExitDialog() {
		// Without an SDK exit dialog, back goes straight to the view and no dialog appears.
		SFOnlineHelper.setExiterProvided(false);
		XiaZhiGuMainActivity main = launchWithEngineView();
		assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(List.of(KeyEvent.KEYCODE_BACK), reachedEngine);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void platformQueriesAnswerDefaults() {
		PlatformHelper.init(null);
		// Before launch hands over an SDK, getError answers with a fixed fatal message; afterwards
		// it answers null.
		assertEquals("[FATAL ERROR] Platform SDK is not inited yet.", PlatformHelper.getError("1"));
		StartApp.launch();
		assertNull(PlatformHelper.getError("1"));
		assertEquals("0", PlatformHelper.getChannelId());
		assertEquals("0", PlatformHelper.getPlatformAppId());
		assertEquals("", PlatformHelper.CallPlatformFunc(1, "x"));
	}

	@Test
	@Config(shadows = NativeGame.class)
	public void clearCacheDeletesTheAppFolderUnderExternalStorage() throws Exception {
		NativeGame.reset();
		StartApp.launch();
		// The app folder is the SD path plus /Android/data/ and the package name, filled here with
		// a nested folder and files.
		File data = new File(PlatformHelper.getSDPath() + "/Android/data/" + app.getPackageName());
		File nested = new File(data, "res/img");
		assertTrue(nested.mkdirs());
		assertTrue(new File(nested, "a.png").createNewFile());
		assertTrue(new File(data, "b.txt").createNewFile());

		// delete removes folders recursively and answers true for a path that does not exist.
		assertTrue(PlatformHelper.delete(data));
		assertFalse(data.exists());
		assertTrue(PlatformHelper.delete(new File(data, "missing")));
		// Nothing left to clear still counts as cleared.
		PlatformHelper.clearCache();
		// clearCache ends in exactly one restart.
		assertEquals(1, NativeGame.restarts);
	}

	@Test
	public void copyToClipBoardPutsTrimmedText() {
		StartApp.launch();
		// Surrounding spaces are trimmed before the text goes to the clipboard.
		PlatformHelper.CopyToClipBoard("  text  ");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	/**
	 * Replaces the activity's content with a focusable view that records and consumes every key
	 * code, letting the key tests see what passes through the activity.
	 */
	private XiaZhiGuMainActivity launchWithEngineView() {
		XiaZhiGuMainActivity main = StartApp.launch().get();
		View engine = new View(main);
		engine.setFocusable(true);
		engine.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				reachedEngine.add(keyCode);
				return true;
			}
		});
		main.setContentView(engine);
		// Running the looper attaches the view before it asks for focus.
		shadowOf(Looper.getMainLooper()).idle();
		engine.requestFocus();
		return main;
	}

	private NotificationManager notificationManager() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
