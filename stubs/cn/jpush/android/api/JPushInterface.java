/*
 * Stand-in for the push client (its push server is not reached here). init makes and keeps a
 * registration id, stopPush and resumePush keep a stopped state, setTags keeps the tags and
 * answers at once; each call is written to the log under the tag "JPushInterface".
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	private static String registrationId = "";
	private static boolean stopped = false;
	private static Set<String> tags = new HashSet<String>();

	public static void setDebugMode(boolean debug) {
		Log.i(TAG, "setDebugMode " + debug);
	}

	public static void init(Context context) {
		if (registrationId.isEmpty()) {
			// The real client gets this id from its server after init, so getRegistrationID may be
			// empty at first; here it exists at once.
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
		Log.i(TAG, "init " + registrationId);
	}

	public static String getRegistrationID(Context context) {
		return registrationId;
	}

	public static void stopPush(Context context) {
		stopped = true;
		Log.i(TAG, "stopped " + stopped);
	}

	public static void resumePush(Context context) {
		stopped = false;
		Log.i(TAG, "stopped " + stopped);
	}

	public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
		tags = new HashSet<String>(newTags);
		Log.i(TAG, "setTags " + tags);
		callback.gotResult(0, null, tags);
	}
}
