/*
 * Checks the push side once StartApp.launch has run. JPushHelper's calls reach the push client in
 * order, and only with an app key in the manifest. A message given to the push service pops one
 * notification per id when the game is not in front.
 */
package com.quarario.hjzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import org.cocos2dx.lib.JPushHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A push message reaching the push service that StartApp.launch created. */
	static void pushMessage(int id, String title, String content) {
		Intent message = new Intent(RuntimeEnvironment.getApplication(), PushService.class)
				.putExtra("id", id).putExtra("title", title).putExtra("content", content);
		StartApp.pushService.withIntent(message).startCommand(0, 1);
	}

	@Test
	public void pushGateReachesThePushClient() {
		StartApp.launch();
		ShadowLog.clear();
		assertTrue(JPushHelper.InitPush());
		// After init the registration id is not empty.
		assertNotEquals("", JPushHelper.GetPushRegID());
		assertTrue(JPushHelper.StopPush());
		assertTrue(JPushHelper.ResumePush());
		JPushHelper.SetPushTag("vip");

		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushInterface")) {
			calls.add(item.msg);
		}
		// The init line carries the same id GetPushRegID returns, and stop and resume each log the
		// new stopped state.
		assertEquals(List.of("setDebugMode true", "init " + JPushHelper.GetPushRegID(), "stopped true",
				"stopped false", "setTags [vip]"), calls);
	}

	@Test
	public void pushGateIsClosedWithoutAppKey() throws Exception {
		StartApp.launch();
		assertTrue(JPushHelper.isAccessJpush());
		ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo;
		// Removing JPUSH_APPKEY from the manifest meta-data, or dropping the meta-data altogether,
		// closes the gate.
		info.metaData.remove("JPUSH_APPKEY");
		assertFalse(JPushHelper.isAccessJpush());
		info.metaData = null;
		assertFalse(JPushHelper.isAccessJpush());
	}

	@Test
	public void pushMessagePopsOneNotificationPerId() {
		StartApp.launch();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		// An empty process list makes the service treat the game as background, so the message is
		// shown.
		shadowOf(am).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		pushMessage(7, "first", "hello");
		Notification shown = shadowOf(manager).getNotification(7);
		assertEquals(R.drawable.icon, shown.icon);
		assertEquals("first", shadowOf(shown).getContentTitle().toString());
		assertEquals("hello", shadowOf(shown).getContentText().toString());
		// The notification cancels itself when tapped and reopens the main activity with
		// FLAG_ACTIVITY_SINGLE_TOP alone.
		assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(XiaZhiGuMainActivity.class.getName(), opens.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, opens.getFlags());

		pushMessage(7, "second", "again");
		// A second message with id 7 replaces the first rather than adding one.
		assertEquals(1, shadowOf(manager).size());
		assertEquals("second", shadowOf(shadowOf(manager).getNotification(7)).getContentTitle().toString());
	}
}
