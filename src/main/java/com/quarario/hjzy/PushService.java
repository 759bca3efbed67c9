/*
 * Overrides the push service's notification hook so that each message appears as a system
 * notification under the id it is given. The notification flashes the light and uses the default
 * sound, vibration and lights. It clears itself when tapped and opens the main activity, reusing
 * that activity if it is already on top.
 */
package com.quarario.hjzy;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.xiazhigu.pushservice.QdPushService;

public class PushService extends QdPushService{

	@Override
	protected void popNotificationNow(int id,String title,String content) {
		Notification notification=new Notification();
		
		notification.flags|=Notification.FLAG_SHOW_LIGHTS;
		notification.flags|=Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL; 
		notification.icon = R.drawable.icon;
		notification.when=System.currentTimeMillis();
		Intent intent=new Intent(PushService.this,XiaZhiGuMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, content);
		// Request code and flags are both 0, so every notification shares one PendingIntent.
		notification.contentIntent = PendingIntent.getActivity(PushService.this, 0, intent, 0);
		getNotificationManager().notify(id,notification);
	}
}
