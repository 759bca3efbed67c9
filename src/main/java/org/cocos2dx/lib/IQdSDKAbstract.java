/*
 * PlatformHelper forwards the game's login, payment, role-reporting and exit calls to the
 * implementation it is handed, so each channel supplies one class.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * The channel SDK as PlatformHelper drives it; the main activity hands one to PlatformHelper.init.
 */
public interface IQdSDKAbstract {

	void _Qdinit(Activity ctx);

	int _QdgetLoginState(String openId);

	String _QdgetError(String error_type);

	String _QdgetChannelId();

	String _QdgetPlatformAppId();

	void _Qdlogin(String account, String platform, String session, Object wcpay_info);

	void _QdopenLogin();

	void _QdopenLogin(int type);

	void _Qdlogout(String account);

	void _QdopenUserPanel();

	/**
	 * In the channel class that ChannelSdkTest drives, priceTemp 6 becomes an SDK price of 600.
	 */
	void _QdopenPay(int chargeId, int amount, int priceTemp, int pid, int sid, int rid, String platformUserId,
			String platformUserName, String serverName, String moneyName, float exchange, String roleName,
			String orderId, String ext1, String ext2, String ext3);

	/**
	 * There, extraInfo "100_200" splits at the underscore into roleCTime 100 and roleLevelMTime
	 * 200.
	 */
	void _QdsetUserInfo(int pid, int amount, int rid, String platformUserId, String platformUserName,
			String zoneName, String roleNameTemp, int roleLevelTemp, String extraInfo);

	void _QdSendStatistic(int pid, String info);

	void _Qdexit();
}
