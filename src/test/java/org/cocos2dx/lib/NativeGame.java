/*
 * Robolectric shadow for PlatformHelper's native callbacks: it counts relogins and restarts and
 * keeps each successful login's extra info; the fields are static, so tests call reset first.
 */
package org.cocos2dx.lib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the native game's side of PlatformHelper's JNI callbacks in tests: it records what the
 * game would receive. It also counts restarts, whose System.exit would end the test JVM.
 */
@Implements(PlatformHelper.class)
public class NativeGame {

	public static int relogins;
	public static int restarts;
	public static final List<String[]> logins = new ArrayList<String[]>();

	public static void reset() {
		relogins = 0;
		restarts = 0;
		logins.clear();
	}

	@Implementation
	protected static void nativeRelogin() {
		relogins++;
	}

	@Implementation
	protected static void nativeLoginCallback(int resultCode, String userID, String token, String serverTime,
			String[] extraInfo) {
		// Only result code 1 adds to logins, so a failed login leaves the list empty.
		if (resultCode == 1) {
			logins.add(extraInfo);
		}
	}

	@Implementation
	protected static void restartApp() {
		restarts++;
	}
}
