/*
 * Static pass-throughs that hand a tag and message unchanged to android.util.Log at error, debug
 * and verbose level.
 */
package cn.jiguang.log;

import android.util.Log;

/**
 * Writes the storage classes' messages to the Android log.
 */
public final class Logger {

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}
}
