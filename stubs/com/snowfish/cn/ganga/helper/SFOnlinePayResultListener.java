/*
 * Stand-in for the channel SDK's payment callback.
 */
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {

	void onSuccess(String oderNo);

	void onOderNo(String oderNo);

	void onFailed(String error);
}
