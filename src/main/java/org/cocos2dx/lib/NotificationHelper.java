/*
 * Keeps one static reference to the bound push service; a process name set while no service is
 * held is dropped, not kept for later.
 */
package org.cocos2dx.lib;

import android.content.ComponentName;
import android.os.IBinder;
import android.util.Log;

import com.xiazhigu.pushservice.QdPushService;

/**
 * Holds the push service that the main activity binds, so that the foreground process name
 * reaches it.
 */
public class NotificationHelper {

	private final static String TAG = NotificationHelper.class.getName();
	private static QdPushService mService = null;

	/**
	 * Keeps the service behind a binder from QdPushService.onBind; a null binder drops it.
	 */
	public static void setNotificationService(ComponentName name, IBinder service) {
		// Any binder that is not a LocalBinder also clears the reference, not only a null one.
		mService = (service instanceof QdPushService.LocalBinder)
				? ((QdPushService.LocalBinder) service).getService() : null;
		Log.d(TAG, "push service " + (mService != null ? "bound" : "dropped"));
	}

	public static void setForgroundProcName(String procName) {
		if (mService != null) {
			mService.setForgroundProcName(procName);
		}
	}

	public static void unbindService() {
		// After this, setForgroundProcName does nothing; AppTest relies on that once the activity
		// is destroyed.
		mService = null;
	}
}
