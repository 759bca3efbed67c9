/*
 * Acts as a static bridge that forwards login, logout, payment, user-info and statistics calls to
 * a platform SDK object registered through init. Each of those calls checks mSdk first, so before
 * init they do nothing, getLoginState returns -3 and getError returns a fixed message. The class
 * also copies text to the clipboard on the UI thread. It clears the app's external data directory
 * and then relaunches the activity through an alarm before ending the process. reLogin,
 * logoutCallback and loginResult hand their arguments unchanged to native methods.
 */
package org.cocos2dx.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.quarario.hjzy.XiaZhiGuMainActivity;

import java.io.File;

public class PlatformHelper {

	private final static String TAG = PlatformHelper.class.getName();

	/**
	 * Null until init is called, and shared by every forwarding method below.
	 */
	private static IQdSDKAbstract mSdk = null;

	public static void init(final IQdSDKAbstract sdk) {
		Log.d(TAG, "init");
		mSdk = sdk;
	}

	public static void exit() {
		Log.d(TAG, "exit");
		if (mSdk != null) {
			mSdk._Qdexit();
		}
	}

	public static String getChannelId() {
		Log.d(TAG, "getChannelId");
		return "0";
	}

	public static String getPlatformAppId() {
		Log.d(TAG, "getPlatformAppId");
		return "0";
	}

	public static void login(final String uin, final String session, final String extraInfo, final Object callback) {
		Log.d(TAG, "login");
		if (mSdk != null) {
			mSdk._Qdlogin(uin, session, extraInfo, callback);
		}
	}

	public static int getLoginState(final String extraInfo) {
		Log.d(TAG, "getLoginState");
		return (mSdk != null) ? mSdk._QdgetLoginState(extraInfo) : -3;

	}

	public static void logout(final String extraInfo) {
		Log.d(TAG, "logout");
		if (mSdk != null) {
			mSdk._Qdlogout(extraInfo);
		}
	}

	public static String getError(final String errorCode) {
		Log.d(TAG, "getError");
		return (mSdk != null) ? mSdk._QdgetError(errorCode) : "[FATAL ERROR] Platform SDK is not inited yet.";
	}

	/**
	 * orient is not passed on, so this behaves the same as the no-argument openLogin.
	 */
	public static void openLogin(final int orient) {
		Log.d(TAG, "openLogin");
		if (mSdk != null) {
			mSdk._QdopenLogin();
		}
	}
	public static void openUserPanel() {
		if (mSdk != null) {
			mSdk._QdopenUserPanel();
		}
	}

	public static void openLogin() {
		Log.d(TAG, "openLogin");
		if (mSdk != null) {
			mSdk._QdopenLogin();
		}
	}

	public static void openPay(int isGuest,  // 是否游客
			int amountLevel,
			int payType ,		// 充值类型
			int halfScreen,		// 是否半版
			int goodNum,		// 一次充值帮石商品的数量
			int goodType,		//帮石商品的分类
			final String cpOrderNo,	//CP订单号 ,
			final String goodId, 	//商品iD
			final String goodName, 	//商品名称
			final String goodDesc, 	// 商品描述
			final float price, 		// 商品价格
			final String roleId, 	//角色ID
			final String roleName, 	// 角色名称
			final String roleLevel, // 角色等级
			final String serverId, 	// 服务器
			final String extra) {
		if (mSdk != null) {
			// Every argument is passed to the SDK in the same order and unchanged.
			mSdk._QdopenPay( 	isGuest,  amountLevel,  payType ,halfScreen , goodNum, goodType, cpOrderNo , 
			 goodId 	, goodName , goodDesc 	,  price , roleId, roleName, roleLevel, 	serverId 	, extra);
		}
	}

	public static void clearCache() {
		// Children of external storage/Android/data/package are deleted in turn, and the loop
		// stops at the first failure. For example, if the second of two children fails, the first
		// is already gone, the directory stays and no restart happens.
		String packName = XiaZhiGuMainActivity.getContext().getPackageName();
		Log.i("", getSDPath() + "/Android/data/" + packName);
		File file = new File(getSDPath() + "/Android/data/" + packName);
		File[] child = file.listFiles();
		// listFiles gives null when the path is missing or is not a directory. An empty array
		// skips the loop and goes straight to deleting the directory, which counts as success when
		// it is missing and so still restarts the app.
		if (child == null) {
			child = new File[0];
		}
		for (int i = 0; i < child.length; i++) {
			boolean b = delete(child[i]);
			if (b == false) {
				Log.i("PlatformHelper", "清除缓存失败");
				return;
			} else {
				Log.i("PlatformHelper", "清除缓存成功");
			}
		}
		if (delete(file)) {
			restartApp();
		}
	}

	// 删除文件或文件夹
	public static boolean delete(File file) {
		// Returns false when the file or folder is still there, or when an exception is thrown. A
		// missing file counts as success, and the children are removed before their directory.
		try {
			if (file.exists()) { // 判断文件是否存在
				if (file.isFile()) { // 判断是否是文件
					return file.delete(); // 删除文件
				} else if (file.isDirectory()) { // 否则如果它是一个目录
					File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
					for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
						// Each child's result is not checked. File.delete only removes empty
						// directories, so the folder delete on the next step fails if anything is
						// left.
						delete(files[i]); // 把每个文件用这个方法进行迭代
					}
					return file.delete(); // 删除文件夹
				}
			} else {
				System.out.println("所删除的文件不存在！" + '\n');
				return true;
			}
			// Reached when the path exists but is neither a regular file nor a directory.
			return true;
		} catch (Exception e) {
			System.out.print("unable to delete the folder!");
			return false;
		}

	}

	/**
	 * 返回sdcard路径
	 */
	public static String getSDPath() {
		File sdDir = null;
		boolean sdCardExit = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExit) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		return sdDir.toString();

	}

	public static void restartApp() {
		Context ctx = XiaZhiGuMainActivity.getContext();
		Intent intent = new Intent(ctx, XiaZhiGuMainActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 123456, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		// An RTC alarm 100 ms ahead fires the PendingIntent that starts the activity again. It has
		// to be set before System.exit ends the current process.
		AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
		System.exit(0);
	}
	
	public static void setUserInfo(int userType, int balance, int vipLevel, final String uin, final String nickName,
			final String roleId, final String roleName, int roleLevel, final String serverName){
		if (mSdk != null) {
		mSdk._QdsetUserInfo( userType,  balance,  vipLevel,  uin,  nickName,
				 roleId,  roleName,  roleLevel,  serverName);
		}
	}
	/**
	 * 发送统计给SDK
	 * */
	public static void sendSDKStatistic(int event,String value){
		if (mSdk != null) {
			mSdk._QdSendStatistic(event,value);
			}
	}
	
	/**
	 * 剪贴板
	 * */
	public static void CopyToClipBoard(final String text){
		Log.d(TAG, "CopyToClipBoard："+text);

		// The instance is fetched on the calling thread, while the clipboard write is posted to
		// the UI thread. The text is trimmed before it is copied.
		XiaZhiGuMainActivity instance = XiaZhiGuMainActivity.getInstance();

		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Label", text.trim());
				clipboard.setPrimaryClip(clip);
			}
		});
	}
	
	
	/**
	 * 平台相关功能
	 * */
	public static String CallPlatformFunc(int funcId,String param){
		// Returns an empty string for every funcId and param.
		return "";
	}

	public static void reLogin() {
		Log.d(TAG, "native reLogin");
		nativeRelogin();
	}

	public static void logoutCallback() {
		Log.d(TAG, "native logoutCallback");
		nativeLogoutCallback();
	}

	public static void loginResult(final int resultCode, final String userID, final String token, final String serverTime, final String[] extraInfo) {
		Log.d(TAG, "native loginResult");
		nativeLoginCallback(resultCode, userID, token, serverTime, extraInfo);
	}

	/**
	 * Implemented in native code. That library must be loaded before reLogin, logoutCallback or
	 * loginResult runs, or the call throws UnsatisfiedLinkError.
	 */
	private native static void nativeRelogin();

	private native static void nativeLogoutCallback();


	private native static void nativeLoginCallback(int resultCode, String userID, String token, String serverTime, String[] extraInfo);

}
