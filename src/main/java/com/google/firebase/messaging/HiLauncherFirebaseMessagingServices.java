/*
 * Turns each received Firebase push message into a notification by copying its data pairs into a
 * Bundle and handing it to the PushNotificationHelper instance.
 */
package com.google.firebase.messaging;

import android.os.Bundle;
import android.util.Log;

public class HiLauncherFirebaseMessagingServices extends FirebaseMessagingService {
	@Override
	public void onMessageReceived(RemoteMessage message) {
		Log.d("LauncherPush", "HiLauncherFirebaseMessagingServices : onMessageReceived: ");
		super.onMessageReceived(message);
		PushNotificationHelper notificationHelper = PushNotificationHelper.getInstance(this);
		Bundle bundle = new Bundle();
		// A message without data still yields an empty Bundle, which is passed on.
		for (String key : message.getData().keySet()) {
			bundle.putString(key, message.getData().get(key));
		}
		notificationHelper.showNotification(bundle);
	}
}
