/*
 * Gates JPush push-notification calls on whether the application's manifest meta-data holds a
 * non-empty JPUSH_APPKEY value. The check runs once, during static initialization, against a
 * context fetched at that same moment, and its result is cached in is_access_jpush. When the flag
 * is false, each public method returns early with false, an empty string or no action. Otherwise
 * it forwards to JPushInterface using that one shared context.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.quarario.hjzy.XiaZhiGuMainActivity;

import java.util.HashSet;
import java.util.Set;

public class JPushHelper {
    private static final String TAG = JPushHelper.class.getName();
    /**
     * Read once, when the class is first initialized. It must stay declared above is_access_jpush,
     * because static fields initialize in textual order and isAccessJpush uses it.
     */
    private static Context mContext = XiaZhiGuMainActivity.getContext();

    private static ApplicationInfo metaInfo;

    /**
     * Computed by isAccessJpush during class initialization. The jpush_appkey initializer below
     * runs after this and resets that field to an empty string, so this flag is what keeps the
     * result.
     */
    private static final boolean is_access_jpush = isAccessJpush();
    private static String jpush_appkey = "";

    public static boolean isAccessJpush(){
        try {
            metaInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA);
            jpush_appkey = metaInfo.metaData == null ? null : metaInfo.metaData.getString("JPUSH_APPKEY");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // False when the meta-data or the key is missing or empty, or when the package lookup fails.
        return jpush_appkey != null && !jpush_appkey.isEmpty();
    }

    public static String GetPushRegID(){
        String pushReg = "";
        // Without an app key, no JPush call is made and an empty registration ID is returned.
        if (!is_access_jpush){
            return pushReg;
        }
        pushReg = JPushInterface.getRegistrationID(mContext);
        Log.i(TAG, "Jpush RegistrationID :" + pushReg);
        return pushReg;
    }

    public static boolean InitPush(){
        if (!is_access_jpush){
            return false;
        }
        Log.i(TAG, "init push!");
        JPushInterface.setDebugMode(true); 	//  Set debug mode
        JPushInterface.init(mContext);     		// Initialization
        return true;
    }

    public static boolean ResumePush(){
        if (!is_access_jpush){
            return false;
        }
        Log.i(TAG, "resume push!");
        JPushInterface.resumePush(mContext);
        return true;
    }

    public static void SetPushTag(String memberTag){
        if (is_access_jpush)
        {
            Set<String> tags = new HashSet<String>();
            tags.add(memberTag);
            // The tag set sent holds only memberTag. The callback body is empty, so the response
            // code is discarded.
            JPushInterface.setTags(mContext, tags, new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> resultTags) {

                }
            });
        }
    }

    public static boolean StopPush(){
        if (!is_access_jpush){
            return false;
        }
        Log.i(TAG, "stop push!");
        JPushInterface.stopPush(mContext);
        return true;
    }
}
