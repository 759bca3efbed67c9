/*
 * Hosts the Cocos2dx game: it loads the native library, gives PlatformHelper the SDK wrapper,
 * starts and binds the push service, and keeps the battery level in a public static field.
 * onCreate publishes the activity through a static instance, so getContext and getInstance work
 * only after it has run. Each lifecycle callback goes to SFOnlineHelper after the superclass runs.
 * onDestroy undoes the receiver, binding and SDK setup made in onCreate. Back presses are sent
 * into the SDK exit flow instead of reaching the engine.
 */
package com.quarario.hjzy;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;

import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NotificationHelper;
import org.cocos2dx.lib.PlatformHelper;

public class XiaZhiGuMainActivity extends Cocos2dxActivity{
	
    static {
        // Runs once when the class is first loaded, before any instance exists, so the native game
        // code is available by the time the activity starts.
        System.loadLibrary("game");
    }
    /**
     * Static so it outlives a single instance; onDestroy nulls it after unbinding, so a later
     * destroy does not unbind the same connection twice.
     */
    private static ServiceConnection mPushServiceConnection;
    private static XiaZhiGuMainActivity instance = null;

    /**
     * Holds -1 until the first battery broadcast is received, and again whenever that broadcast
     * has no level extra.
     */
    public static int batteryLevel = -1;
    private BroadcastReceiver batteryLevelReceiver;
    private IntentFilter batteryLevelFilter;
	
	private static String TAG = XiaZhiGuMainActivity.class.getName();

	public static Context getContext() {
		return instance.getApplicationContext();
	}
	public static XiaZhiGuMainActivity getInstance() {
		return instance;
	}
	
    private void startBatteryBroadcastReceiver()
    {
        batteryLevelReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // 获取当前电量
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            }
        };
 
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The battery change broadcast is sticky, so registering delivers the latest value at once
        // and batteryLevel is filled without waiting for the next change.
        registerReceiver(batteryLevelReceiver, batteryLevelFilter);
    }

    boolean isSdkExit = false;
	/**
	 * Back is routed into the SDK exit flow and reported as consumed; every other key reaches
	 * Cocos2dx. isSdkExit holds Back only: it is cleared by any other key, and by the SDK reporting
	 * that it has no exit dialog of its own.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			isSdkExit = true;
			// Only the first down event of a press opens the exit flow; repeats from holding Back
			// and the up event are still consumed but start nothing.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (event.getRepeatCount() == 0) {
					SFOnlineHelper.exit(this, new SFOnlineExitListener() {

						@Override
						public void onSDKExit(boolean bool) {
							// true means the SDK confirmed the exit: the home screen is brought up
							// first so the user lands there, then the process is killed outright.
							if (bool) {
								Intent intent = new Intent(Intent.ACTION_MAIN);
								intent.addCategory(Intent.CATEGORY_HOME);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);

								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
							}
							Log.i(TAG, "SFOnlineHelper exit  onSDKExit...bool:"+bool);
						}
						
						@Override
						public void onNoExiterProvide() {
							isSdkExit = false;
							Log.i(TAG, "SFOnlineHelper exit  onNoExiterProvide...isExit:"+isSdkExit);
						}
					});
					// If the SDK calls onNoExiterProvide before exit returns, isSdkExit is already
					// false here, and the check below hands Back on to Cocos2dx.
					Log.i(TAG, "SFOnlineHelper.exit...... isExit:"+isSdkExit);
				}
			}
		} else {
			isSdkExit = false;
		}
		if (!isSdkExit) {
			super.dispatchKeyEvent(event);
		}

		return isSdkExit;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate, so static callers of getInstance or getContext during the
        // superclass setup still see null.
        instance=this;
        
        SFOnlineHelper.onCreate(this);
        Log.i(TAG, "SFOnlineHelper.onCreate(this)......");
        
        //包含平台的相关函数
        PlatformHelper.init(new YijiePlatformSdk(this));
        
        // The service is both started and bound with this intent; being started keeps it running
        // after onDestroy unbinds. The Name extra carries this activity's package name.
        Intent intent = new Intent(this, PushService.class);
        intent.putExtra("Name", XiaZhiGuMainActivity.class.getPackage().getName());
		startService(intent);
		
		mPushServiceConnection = new ServiceConnection() {
	        @Override
	        public void onServiceConnected(ComponentName name, IBinder service) {
	        	// The binder is handed to NotificationHelper with a fixed process name, and is
	        	// cleared again with null on disconnect.
	        	NotificationHelper.setNotificationService(name, service);
	        	NotificationHelper.setForgroundProcName("com.xiazhigu.x1.yijie");
	        }

	        @Override
	        public void onServiceDisconnected(ComponentName name) {
	        	NotificationHelper.setNotificationService(name, null);
	        }
	     };

		bindService(intent, mPushServiceConnection, Context.BIND_AUTO_CREATE);
		startBatteryBroadcastReceiver();
    }
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in startBatteryBroadcastReceiver, which onCreate calls last,
        // so onCreate must have completed.
        unregisterReceiver(this.batteryLevelReceiver);
        NotificationHelper.unbindService();
        if (mPushServiceConnection != null) {
			unbindService(mPushServiceConnection);
			mPushServiceConnection = null;
		}
        
        SFOnlineHelper.onDestroy(this);
        Log.i(TAG, "SFOnlineHelper.onDestroy(this)......");
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	
        // Every lifecycle callback here follows the same order: the superclass runs first, then
        // the matching SFOnlineHelper method with this activity.
        SFOnlineHelper.onPause(this);
        Log.i(TAG, "SFOnlineHelper.onPause(this)......");
    }
    
    @Override
    protected void onRestart() {
    	super.onRestart();
    	 SFOnlineHelper.onRestart(this);
         Log.i(TAG, "SFOnlineHelper.onRestart(this)......");
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	 SFOnlineHelper.onResume(this);
         Log.i(TAG, "SFOnlineHelper.onResume(this)......");
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	 // Forwarded like onRestart above, so the SDK sees the same stop and restart sequence as
    	 // the activity.
    	 SFOnlineHelper.onStop(this);
         Log.i(TAG, "SFOnlineHelper.onStop(this)......");
    }
}
