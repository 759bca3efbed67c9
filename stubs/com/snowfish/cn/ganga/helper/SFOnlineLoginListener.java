/*
 * Stand-in for the channel SDK's login callback.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {

	void onLoginSuccess(SFOnlineUser user, Object extra);

	void onLoginFailed(String error, Object extra);

	void onLogout(Object extra);
}
