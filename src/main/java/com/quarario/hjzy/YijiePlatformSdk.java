/*
 * Adapts the SFOnlineHelper SDK to the IQdSDKAbstract interface that PlatformHelper calls. Login,
 * logout, payment and role reporting go to the SDK. Login results come back through loginListener,
 * which either reports them with PlatformHelper.loginResult or asks the engine to log in again
 * with PlatformHelper.reLogin. Two flags carry state between calls: enterServer is true once role
 * data has been sent for the current login, and isSdkLogout allows one reLogin from a logout or
 * failure until the next login report sets it again. Login without a type, payment and role
 * reporting run their SDK calls on the activity's UI thread.
 */
package com.quarario.hjzy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class YijiePlatformSdk implements IQdSDKAbstract {

	private static final String TAG = YijiePlatformSdk.class.getName();
	private Activity mContext = null;
	private int mLoginState = 0;
	/**
	 * Channel user id from the last login success while enterServer was true; null until then, so
	 * any id counts as different.
	 */
	private String old_user_id;
	/**
	 * True means the next SDK logout or login failure triggers one PlatformHelper.reLogin; each
	 * handler sets it to false before calling, and toServerLoginParam sets it true again.
	 */
	boolean isSdkLogout = true;
	/**
	 * Chooses between enterServer and levelup reports, and decides whether a new login success is
	 * handled as an account switch.
	 */
	boolean enterServer;


    /**
     * Set from the SDK user on every login success; getChannelString, isUCChannel and _QdopenPay
     * read it, so they expect a login to have succeeded first.
     */
    String channelIdString;
    /**
     * A non-null user makes _QdopenLogin report this user straight to the engine instead of
     * opening the SDK login.
     */
    private SFOnlineUser sfUser;

    /**
     * Role level recorded with the enterServer report; levelup reports do not update it.
     */
    public static int _level;

	public YijiePlatformSdk(Activity ctx) {
		_Qdinit(ctx);
	}

	public static int _yybLoginType;
    public SharedPreferences mSharedPreferences;
	

    SFOnlineLoginListener loginListener = new SFOnlineLoginListener() {
		@Override
		public void onLoginSuccess(SFOnlineUser user, Object extra) {
			channelIdString = user.getChannelId();
			if (enterServer) {
				// While in game, a success for a different channel user id counts as an account
				// switch: the user is kept for _QdopenLogin to report and the engine is asked to
				// log in again. The same id only updates old_user_id.
				if(!user.getChannelUserId().equals(old_user_id)) {
					isSdkLogout = false;
					sfUser = user;
					PlatformHelper.reLogin();
				}
				old_user_id=user.getChannelUserId();
			} else {
				toServerLoginParam(user);
			}
		}
		@Override
		public void onLoginFailed(String error, Object extra) {
			Log.i(TAG, "登录失败,"+error+".....");
			// Guarded so only the first failure or logout after a login report asks the engine to
			// log in again.
			if(isSdkLogout) {
				isSdkLogout = false;
				PlatformHelper.reLogin();
			}
		}
		@Override
		public void onLogout(Object extra) {
			Log.i(TAG, "退出登录.....");
	        // 重新登录游戏
			if(isSdkLogout) {
				isSdkLogout = false;
				// Cleared so the engine's next _QdopenLogin opens the SDK login instead of reusing
				// the old user.
				sfUser = null;
				PlatformHelper.reLogin();
			}
		}
	};

	@Override
	public int _QdgetLoginState(String openId) {
		// mLoginState is never assigned after its initializer in this class, so this returns 0.
		return mLoginState;
	}

	@Override
	public String _QdgetError(String error_type) {
		return null;
	}

	@Override
	public void _Qdinit(Activity ctx) {
		mContext = ctx;
        enterServer = false;
        
        // 初始化 SharedPreferences
        mSharedPreferences = mContext.getSharedPreferences("yyb_login_type", Activity.MODE_PRIVATE);
	}

	@Override
	public void _QdopenLogin() {
		// 设置登录监听
		SFOnlineHelper.setLoginListener(mContext, loginListener);
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (sfUser == null) {
					SFOnlineHelper.login(mContext, "Login");
					Log.i(TAG, "SFOnlineHelper.login......");
				} else {
					// 已登录情况下设置登录参数
					toServerLoginParam(sfUser);
				}
			}
		});
	}
	
	@Override
	public void _QdopenLogin(int type) {
		Log.i(TAG, "YiJie Tencent YSDKApi.login  type:"+type);
		
		// 0 means no type is stored yet. A change from one stored type to another logs out first:
		// stored 1 with a request for 2 logs out, while stored 0 or stored 1 with a request for 1
		// does not.
		int sType = mSharedPreferences.getInt("yyb_type", 0);
		if (sType != type && sType != 0) {
			SFOnlineHelper.logout(mContext, null);
		}
				
		// 设置登录监听
		SFOnlineHelper.setLoginListener(mContext, loginListener);
		// Only types 1 and 2 start a login, with the Login and Loginwx arguments; any other type
		// starts nothing but is still stored below.
		if (type == 1) {
			SFOnlineHelper.login(mContext, "Login");
		} else if (type == 2) {
			SFOnlineHelper.login(mContext, "Loginwx");
		}
		
		// 存储登陆sdk的类型
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putInt("yyb_type", type);
		// commit writes synchronously, so the type is saved before this method returns.
		editor.commit();
	}

	@Override
	public void _Qdlogout(String account) {
		Log.i(TAG, "_Qdlogout......");
		// Cleared unconditionally so the next _QdsetUserInfo sends the enterServer report again.
		enterServer = false;
		// The flag is set to false before the SDK logout, so an onLogout that follows in the
		// listener skips its own reLogin.
		if (isSdkLogout) {
			isSdkLogout = false;
			sfUser = null;
			SFOnlineHelper.logout(mContext, loginListener);
		}
	}

	@Override
	public void _QdopenUserPanel() {
		
	}

	@Override
	public void _QdopenPay(final int chargeId, final int amount, final int priceTemp, int pid,
			int sid, int rid, String platformUserId,
			String platformUserName, String serverName, final String moneyName,
			float exchange, String roleName, final String orderId, final String ext1,
			final String ext2, final String ext3) {
		Log.i(TAG, "_QdopenPay\n" +
				"chargeId:"+chargeId+"\n"+
				"amount:"+amount+"\n"+
				"price:"+priceTemp+"\n"+
				"pid:"+pid+"\n"+
				"sid:"+sid+"\n"+
				"rid:"+rid+"\n"+
				"platformUserId:"+platformUserId+"\n"+
				"platformUserName:"+platformUserName+"\n"+
				"serverName:"+serverName+"\n"+
				"moneyName:"+moneyName+"\n"+
				"exchange:"+exchange+"\n"+
				"roleName:"+roleName+"\n"+
				"extra:"+orderId+"\n"+
				"ext1:"+ext1+"\n"+
				"ext2:"+ext2+"\n"+
				"ext3:"+ext3);

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "ChannelIdString:" + channelIdString);
				String callBackUrl = "";
				// The callback URL stays empty unless one of three channel cases sets it. The
				// braced id is compared with channelIdString exactly, while the other two cases go
				// through getChannelString, which ignores case.
				if (getChannelString().equals("TencentYYB")) {
					callBackUrl = ext1;
				}
				if (getChannelString().equals("JDY")) {
					callBackUrl = "http://payment.example/api/charge/callback.php";
				}
				if (channelIdString.equals("{54B00CBA-97D070DD}")) {
					callBackUrl = ext1;
				}
				String productName = getProductName(chargeId, amount, moneyName);
				Log.i(TAG, "productName="+productName+" & callBackUrl= "+callBackUrl);
		        // The price is multiplied by 100 before it is passed, so a price of 6 is sent as
		        // 600; the literal 1 and the game's orderId follow.
		        SFOnlineHelper.pay(mContext, 
		        		priceTemp*100, 
		        		productName, 
		        		1, 
		        		orderId, 
		        		callBackUrl,
		        		new SFOnlinePayResultListener() {
					
							// The pay listener only logs; success, order number and failure are
							// not passed back to the engine.
							@Override
							public void onSuccess(String oderNo) {
								Log.i(TAG, "支付成功......");
							}
							
							@Override
							public void onOderNo(String oderNo) {
								Log.i(TAG, "订单号是:"+oderNo);
							}
							
							@Override
							public void onFailed(String error) {
								Log.i(TAG, "支付失败......"+error);
							}
						});
			}
		});
	}

	@Override
	public void _QdSendStatistic(int pid, String info) {

	}

	@Override
	public void _QdsetUserInfo(int pid, int amount, int rid,
			String platformUserId, final String platformUserName, final String zoneName, 
			final String roleNameTemp, final int roleLevelTemp, String extraInfo) {
		Log.i(TAG, "_QdsetUserInfo\n" +
				"pid:"+pid+"\n"+
				"amount:"+amount+"\n"+
				"rid:"+rid+"\n"+
				"platformUserId:"+platformUserId+"\n"+
				"platformUserName:"+platformUserName+"\n"+
				"serverName:"+zoneName+"\n"+
				"roleName:"+roleNameTemp+"\n"+
				"roleLevel:"+roleLevelTemp+"\n"+
				"extraInfo:"+extraInfo);

        Log.i(TAG, "extraInfo:" + extraInfo);

        // 应用宝渠道的ZoneId统一设置为1
        final int zoneNum = getChannelString().equals("TencentYYB") ? 1 : amount;

    	final String roleId= ""+rid;
    	final String zoneId = ""+zoneNum;

        // extraInfo must contain at least one underscore, since parts 0 and 1 are both read below;
        // "100_200" gives roleCTime "100" and roleLevelMTime "200".
        final String[] roleTime = extraInfo.split("_");

        mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final JSONObject json = new JSONObject();
				String mode = "";
		        try {
		            json.put("roleId", roleId);
		            json.put("roleName", roleNameTemp);
		            json.put("roleLevel", "" + roleLevelTemp);
		            json.put("zoneId", zoneId);
		            json.put("zoneName", zoneName);
		            // Balance, vip and partyName are fixed values, not taken from the game.
		            json.put("balance", "0");        //用户游戏币余额
		            json.put("vip", "1");
		            json.put("partyName", "无帮派");
		            json.put("roleCTime", roleTime[0]);
		            json.put("roleLevelMTime", roleTime[1]);
		            
		            // 在进入游戏时，调用SFSDK的setRoleData(Activity activity,String roleId, String roleName, String roleLevel, String zoneId, String zoneName)设置角色的接口，
		            // 然后再调用SFSDK的setData(final Activity activity,String mode,String roleInfoJson)接口
		            // 通知SDK角色的信息。
		            if (!enterServer) {
		            	// The first report after login records the level, sets the role data and
		            	// sets enterServer, so each later call for this login is sent as levelup.
		            	_level = roleLevelTemp;
		            	mode = "enterServer";
		            	SFOnlineHelper.setRoleData(mContext, roleId, roleNameTemp, ""+roleLevelTemp, zoneId, zoneName);
		            	Log.i(TAG, "SFOnlineHelper.setRoleData......");
		            	
		            	enterServer = true;
		        	}  else {
		            	mode = "levelup";
		        	}
		            
		            SFOnlineHelper.setData(mContext, mode, json.toString());
		            Log.i(TAG, "SFOnlineHelper.setData(mode:"+mode+")......");
		            
		            // 判断是否新创建角色
		            if (roleLevelTemp == 1) {
		            	SFOnlineHelper.setData(mContext, "createrole", json.toString());
		            	Log.i(TAG, "SFOnlineHelper.setData(mode:createrole......");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Charge ids up to 8, zero and negatives included, build the name from amount and currency
	 * name, so 60 and "N" give "60N". Ids 9 and 10 have fixed names, and any other id gives an
	 * empty name.
	 */
	public String getProductName(int chargeId, int amount, String moneyName) {
    	String productName = "";
    	// 兑换专用类型
    	if (chargeId <= 8) {
    		productName = amount + moneyName;
    	}
    	// 固定礼包类型
    	else if (chargeId == 9) {
    		productName = "豪华套餐";
    	}
    	else if (chargeId == 10) {
    		productName = "至尊套餐";
    	}
		return productName;
	}
	
	/**
	 * Maps two known channel ids, compared without regard to case, to labels; any other id gives
	 * an empty string.
	 */
	public String getChannelString() {
		String str = "";
		if (channelIdString.equalsIgnoreCase("D74620B09C2CD765")) {
			str = "TencentYYB";
		}
		if (channelIdString.equalsIgnoreCase("BD479AE9DB1E09E7")) {
			str = "JDY";
		}
		return str;
	}
	
	/**
	 * True only for one fixed channel id, compared without regard to case.
	 */
	public boolean isUCChannel() {
		return channelIdString.equalsIgnoreCase("F52F35C5A04A1876");
	}

	public void toServerLoginParam(SFOnlineUser user) {
		// Braces and hyphens are stripped from both ids, so "{AB-12}" becomes "AB12".
		String appId = user.getProductCode().replace("{", "").replace("}", "").replace("-", "");
		String channelId = user.getChannelId().replace("{", "").replace("}", "").replace("-", "");
		 
		 Log.i(TAG, "登录成功.....");
		 // Reports success with code 1, empty strings in the next three arguments, and the login
		 // data as alternating key and value entries.
		 PlatformHelper.loginResult(1,"","","",
				 								new String[]{"appId", appId, 
				 											"channelId", channelId, 
				 											"userId", user.getChannelUserId(),
				 											"token",user.getToken()});
		 // Allows the next SDK logout or failure to trigger a reLogin again.
		 isSdkLogout = true;
		 Log.i(TAG, "_QdopenLogin\n" +
				 "appId:"+appId+"\n"+
				 "channelId:"+channelId+"\n"+
				 "userId:"+user.getChannelUserId());

	}
	
	@Override
	public String _QdgetChannelId() {
		
		// Both id getters return empty strings; the SDK's channel id is held only in
		// channelIdString.
		return "";
	}
	
	@Override
	public String _QdgetPlatformAppId() {
		
		return "";
	}
	
	@Override
	public void _Qdlogin(String account, String platform, String session, Object wcpay_info) {
		
	}
	
	@Override
	public void _Qdexit() {
		
	}
}
