/*
 * Stand-in for the channel SDK (sign-in and billing services, not rebuilt here). Login reports the
 * account set with setAccount, or a failure when none is set; pay always answers unpaid unless a
 * test's own call to setPaid says otherwise; exit shows a plain confirm dialog. What role and data
 * reports get is written to the log under the tag "SFOnlineHelper".
 */
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.UUID;

public class SFOnlineHelper {

	private static final String TAG = "SFOnlineHelper";

	private static SFOnlineLoginListener loginListener;
	private static SFOnlineUser account;
	private static boolean paid = false;
	private static boolean exiterProvided = true;

	/** The account that login reports; null makes login fail. */
	public static void setAccount(SFOnlineUser user) {
		account = user;
	}

	/** For tests only: whether pay reports success. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Whether exit shows a dialog or reports that it has none. */
	public static void setExiterProvided(boolean provided) {
		exiterProvided = provided;
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, Object customParams) {
		Log.i(TAG, "login " + customParams);
		if (loginListener == null) {
			return;
		}
		if (account != null) {
			loginListener.onLoginSuccess(account, customParams);
		} else {
			loginListener.onLoginFailed("no account", customParams);
		}
	}

	public static void logout(Activity activity, Object customParams) {
		Log.i(TAG, "logout");
		if (loginListener != null) {
			loginListener.onLogout(customParams);
		}
	}

	public static void pay(Activity activity, int unitPrice, String itemName, int count, String cpOrderId,
			String callBackUrl, SFOnlinePayResultListener listener) {
		Log.i(TAG, "pay price=" + unitPrice + " name=" + itemName + " count=" + count + " order=" + cpOrderId
				+ " url=" + callBackUrl);
		String orderNo = UUID.randomUUID().toString();
		listener.onOderNo(orderNo);
		if (paid) {
			listener.onSuccess(orderNo);
		} else {
			listener.onFailed("unpaid");
		}
	}

	public static void exit(Activity activity, final SFOnlineExitListener listener) {
		if (!exiterProvided) {
			listener.onNoExiterProvide();
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage("Exit the game?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onSDKExit(true);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onSDKExit(false);
					}
				})
				.show();
	}

	public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName) {
		Log.i(TAG, "setRoleData roleId=" + roleId + " roleName=" + roleName + " roleLevel=" + roleLevel
				+ " zoneId=" + zoneId + " zoneName=" + zoneName);
	}

	public static void setData(Activity activity, String key, String value) {
		Log.i(TAG, "setData " + key + " " + value);
	}

	public static void onCreate(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}
}
