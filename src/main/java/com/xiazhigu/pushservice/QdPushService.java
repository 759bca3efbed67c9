/*
 * Push messages arrive as start intents. LocalBinder lets a same-process client reach the service
 * and set the foreground process name. isForground checks that name against the running processes
 * before popNotificationNow is called. Until a name is set, every message is shown.
 */
package com.xiazhigu.pushservice;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;

/**
 * Turns each push message it is started with (extras "id", "title", "content") into a local
 * notification through popNotificationNow, unless the game's process is in the foreground.
 */
public abstract class QdPushService extends Service {

	private final IBinder mBinder = new LocalBinder();
	private String mForgroundProcName = null;

	/**
	 * Hands the service itself to a client in the same process.
	 */
	public class LocalBinder extends Binder {
		public QdPushService getService() {
			return QdPushService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Intents without an id extra are ignored, including the null intent a sticky restart
		// delivers, so the default 0 is never used.
		if (intent != null && intent.hasExtra("id") && !isForground()) {
			popNotificationNow(intent.getIntExtra("id", 0), intent.getStringExtra("title"),
					intent.getStringExtra("content"));
		}
		// START_STICKY asks Android to recreate the service after it is killed, keeping it ready
		// for later messages.
		return START_STICKY;
	}

	public void setForgroundProcName(String procName) {
		mForgroundProcName = procName;
	}

	private boolean isForground() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// A missing name or a null process list both count as background, so the message is shown
		// rather than dropped.
		if (mForgroundProcName == null || processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (mForgroundProcName.equals(info.processName)
					&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	protected NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	protected abstract void popNotificationNow(int id, String title, String content);
}
