/*
 * Receives push callbacks. Errors, registration and unregistration are forwarded as text to the
 * Unity object "KakaoManager(Clone)" through its ShowLog method. A message carrying an "alert"
 * extra becomes a status-bar notification, with sound and vibration, that opens MainActivity when
 * tapped.
 */
package com.ralnomex.greenbe;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import net.zalvovan.m.push.PushService;

public class ShiningPushService implements PushService {

	@Override
	public void onError(Context context, String errorId) {
		UnityPlayer.UnitySendMessage("KakaoManager(Clone)", "ShowLog", "PushService onError: " + errorId);
	}

	@Override
	public void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("alert");
		System.out.println("alert : " + message);
		
		// Without an "alert" extra nothing is shown; "title" may still be null and is passed
		// through as is.
		if (message != null) {
			String packageName = context.getPackageName();
		
			NotificationManager notiManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The icon is looked up by name at runtime; getIdentifier returns 0 when no drawable
			// "app_icon" exists in the package.
			int resId = context.getResources().getIdentifier("app_icon", "drawable", packageName);
			
			String title = intent.getStringExtra("title");
			Notification notification = new Notification(resId, title, System.currentTimeMillis());
			notification.defaults = Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			
			Intent notiIntent = new Intent(context, com.ralnomex.greenbe.MainActivity.class);
			// NEW_TASK is required to start an activity from a non-Activity context; CLEAR_TOP
			// reuses an existing MainActivity and drops activities above it.
			notiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notiIntent, 0);
			notification.setLatestEventInfo(context, title, message, contentIntent);
			// A fixed id of 0, together with request code 0 above, means each new push replaces
			// the previous notification instead of stacking.
			notiManager.notify(0, notification);
		}
	}

	@Override
	public void onRegistered(Context context, String registrationId) {
		UnityPlayer.UnitySendMessage("KakaoManager(Clone)", "ShowLog", "PushService onRegistered: " + registrationId);
	}

	@Override
	public void onUnregistered(Context context, String registrationId) {
		UnityPlayer.UnitySendMessage("KakaoManager(Clone)", "ShowLog", "PushService onUnregistered: " + registrationId);
	}

}
