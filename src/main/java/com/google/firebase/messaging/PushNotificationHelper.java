/*
 * Builds and posts a system notification from a Firebase message bundle, and routes taps on it
 * back through a broadcast that starts an activity. showNotification calls buildNotification,
 * which reads title, text, color, sound and a large icon URL from plain bundle keys, downloads the
 * icon, and attaches click and dismiss PendingIntents; postNotification then posts the result. The
 * click broadcast goes only to this app's package and carries a token kept in the "push"
 * preferences. PushClickReceiver hands it to NotificationClickReceiver, which ignores broadcasts
 * whose token differs, then starts the requested action, the theme store action or the app's
 * launch intent. The single instance owns the token, the "push" channel and the request-code
 * counter.
 */
package com.google.firebase.messaging;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdInternalReceiver;
import com.ralsadex.nativeads.events.EventTracker;
import com.ralsadex.mibc.launcherpro.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

class PushNotificationHelper {

	/**
	 * Created lazily by getInstance and holding only the application context, so the first
	 * caller's context decides it for the life of the process.
	 */
	static PushNotificationHelper instance;

	private final String contentTextKey = "contentText";
	private final String soundKey = "sound";
	private final String colorKey = "color";
	private final String actionKey = "action";
	private final String titleKey = "title";

	private final Context appContext;
	private final String largeIconKey = "largeIcon";
	private final String largeIconPart2Key = "largeIconPart2";
	private final String packageKey = "package";
	private final String themeStoreAction = "com.ralsadex.tw.sdk.action.THEMESTORE";
	private final String themeKey = "theme";
	private final String clickTokenKey = "clickToken";
	private final String channelId = "push";

	private final String clickToken;

	/**
	 * Starts at the time since boot, so codes from a new process begin above those of an earlier
	 * one. The system matches PendingIntents by request code and intent but not by extras, so a
	 * fresh code per intent keeps each notification's extras apart.
	 */
	private final AtomicInteger requestCodeCounter = new AtomicInteger((int) SystemClock.elapsedRealtime());

	/**
	 * Synchronized so two threads cannot each build an instance and each create the channel.
	 */
	static synchronized PushNotificationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PushNotificationHelper(context);
		}
		return instance;
	}

	/**
	 * Each key is looked up under both the "gcm.n." and "gcm.notification." prefixes by
	 * getNotificationString.
	 */
	static boolean isNotificationMessage(Bundle extras) {
		return "1".equals(getNotificationString(extras, "gcm.n.e")) || getNotificationString(extras, "gcm.n.icon") != null;
	}

	private PushNotificationHelper(Context context) {
		appContext = context.getApplicationContext();
		// The token is kept, so a notification shown before the process was killed still opens
		SharedPreferences prefs = appContext.getSharedPreferences("push", Context.MODE_PRIVATE);
		// The first run stores a new random token; later runs read the stored one and write it
		// back unchanged, so every process compares taps against the same value.
		clickToken = prefs.getString(clickTokenKey, UUID.randomUUID().toString());
		prefs.edit().putString(clickTokenKey, clickToken).apply();
		// On Android 8.0 (API 26) and later, a notification whose channel does not exist is not
		// shown, so the channel named by channelId is created before buildNotification can use it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(channelId, appContext.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	static boolean isAppInForeground(Context context) {
		// A locked screen counts as not in the foreground, whatever the process importance.
		if (((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
			return false;
		}
		int pid = android.os.Process.myPid();
		List<ActivityManager.RunningAppProcessInfo> processInfoList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		if (processInfoList != null) {
			Iterator<ActivityManager.RunningAppProcessInfo> i = processInfoList.iterator();
			while (i.hasNext()) {
				ActivityManager.RunningAppProcessInfo processInfo = i.next();
				if (processInfo.pid == pid) {
					// Only IMPORTANCE_FOREGROUND counts; a visible process or one with a
					// foreground service returns false. A null list, or no entry for this pid,
					// also gives false.
					return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return false;
	}

	static String getNotificationString(Bundle bundle, String key) {
		String value = bundle.getString(key);
		// Falls back to the long prefix, so "gcm.n.tag" is also looked up as
		// "gcm.notification.tag".
		return value == null ? bundle.getString(key.replace("gcm.n.", "gcm.notification.")) : value;
	}

	static String getLocalizedKey(Bundle bundle, String key) {
		String suffix = "_loc_key";
		// The bundle is not read and the suffix is never empty, so the key is always extended:
		// "title" gives "title_loc_key", and a null key gives "null_loc_key".
		return suffix.length() != 0 ? String.valueOf(key).concat(suffix) : "";
	}

	static Object[] getLocalizedArgs(Bundle bundle, String key) {
		return null;
	}

	void showNotification(Bundle notificationExtras) {
		// The tag is read before the build, and buildNotification downloads the large icon over
		// the network, so this call blocks until that finishes.
		postNotification(getNotificationString(notificationExtras, "gcm.n.tag"), buildNotification(notificationExtras));
	}

	private Notification buildNotification(Bundle extras) {
		PendingIntent dismissIntent = null;
		// Reads the plain "sound" key, not the gcm keys; any non-empty value selects the default
		// notification sound.
		Uri soundUri = getSoundUri(getBundleValue(extras, soundKey));
		PendingIntent notificationIntent = createPushIntent(extras);
		// When FirebaseMessagingService.b accepts the extras, the click goes through
		// createOpenIntent, which carries the push intent inside it, and a dismiss intent is
		// added.
		if (FirebaseMessagingService.b(extras)) {
			notificationIntent = createOpenIntent(extras, notificationIntent);
			dismissIntent = createDismissIntent(extras);
		}
        String title = getBundleValue(extras, titleKey);
        if(title != null && !"".equals(title)) {
            // The analytics event is sent only when the title is non-empty.
            EventTracker.getInstance().trackEventWithValue("launcher_firebase_notify", title);
        }
		String contentText = getBundleValue(extras, contentTextKey);
		// The large icon URL may be split across two keys
		String largeIconPart1 = getBundleValue(extras, largeIconKey);
		String largeIconPart2 = getBundleValue(extras, largeIconPart2Key);
        // The two parts are joined, so "ab" and "cd" give "abcd". A second part without a first
        // gives no icon.
        String largeIconStr = largeIconPart1 != null ? largeIconPart1 + (largeIconPart2 != null ? largeIconPart2 : "") : null;

		Bitmap largeIcon = null;

		if(largeIconStr != null) {
			// Null on an IOException or undecodable data, which leaves the large icon unset.
			largeIcon = downloadBitmap(largeIconStr);
		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId).setAutoCancel(true);

		if(com.ralsadex.launcherpro.common.config.LauncherConfig.isAlphaLauncher) {
			builder.setSmallIcon(R.drawable.ic_alpha_launcher);
		} else {
			builder.setSmallIcon(com.ralsadex.settings.R.drawable.ic_launcher);
		}

		if(!TextUtils.isEmpty(title)) {
			builder.setContentTitle(title);
		} else {
			// Without a title, the app's label is used instead.
			builder.setContentTitle(appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()));
		}

		if (!TextUtils.isEmpty(contentText)) {
			builder.setContentText(contentText);
		}
		String colorStr = getBundleValue(extras, colorKey);
		if (!TextUtils.isEmpty(colorStr)) {
			try {
				// A string parseColor rejects throws IllegalArgumentException, which is dropped,
				// so the notification is still shown, just without a color.
				builder.setColor(Color.parseColor(colorStr));
			} catch (IllegalArgumentException e) {
			}
		}

		if (soundUri != null) {
			builder.setSound(soundUri);
		}
		if (notificationIntent != null) {
			builder.setContentIntent(notificationIntent);
		}
		if (dismissIntent != null) {
			builder.setDeleteIntent(dismissIntent);
		}
		if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
		}

		return builder.build();
	}

	/**
	 * All notifications use id 0, so the tag tells them apart: a repeated tag replaces the earlier
	 * notification, and an empty tag gets a new tag from uptimeMillis, so the notification shows
	 * alongside the others.
	 */
	private void postNotification(String tag, Notification notification) {
		((NotificationManager) this.appContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(TextUtils.isEmpty(tag) ? "37GCM-Notification:" + SystemClock.uptimeMillis() : tag, 0, notification);
	}

	static String getSound(Bundle bundle) {
		String sound = getNotificationString(bundle, "gcm.n.sound2");
		// "gcm.n.sound2" wins when non-empty; otherwise "gcm.n.sound" is returned, which may be
		// null.
		return TextUtils.isEmpty(sound) ? getNotificationString(bundle, "gcm.n.sound") : sound;
	}

	private Uri getSoundUri(String sound) {
		if (TextUtils.isEmpty(sound)) {
			return null;
		}
		// Only whether a value is present matters; its content does not select the sound.
		return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	}

	private PendingIntent createPushIntent(Bundle extras) {
		Intent intent = new Intent("com.android.launcher.action.firebase.push");
		// Restricting the broadcast to this package keeps other apps from receiving the extras and
		// the click token.
		intent.setPackage(this.appContext.getPackageName());
		// Works on a copy, so the extras that buildNotification reads afterward stay as received.
		Bundle bundle = new Bundle(extras);
		FirebaseMessagingService.a(bundle);
		intent.putExtras(bundle);
		// Put after the extras, so it overrides any "clickToken" value the message carried.
		intent.putExtra(clickTokenKey, clickToken);
		// Iterates the bundle's keys while removing from the intent, so the set being iterated is
		// never changed. The display keys are dropped from what the click delivers.
		Iterator<String> it = bundle.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (key.startsWith("gcm.n.") || key.startsWith("gcm.notification.")) {
				intent.removeExtra(key);
			}
		}
		return PendingIntent.getBroadcast(this.appContext, nextRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private PendingIntent createOpenIntent(Bundle bundle, PendingIntent pushIntent) {
		Intent intent = new Intent("com.google.firebase.messaging.NOTIFICATION_OPEN");
		addExtrasToIntent(intent, bundle);
		// The push intent travels inside this one as the "pending_intent" extra.
		intent.putExtra("pending_intent", pushIntent);
		// The intent that is sent is the one returned by FirebaseInstanceIdInternalReceiver.c.
		intent = FirebaseInstanceIdInternalReceiver.c(this.appContext, intent);
		return PendingIntent.getBroadcast(this.appContext, nextRequestCode(), intent, PendingIntent.FLAG_IMMUTABLE);
	}

	private PendingIntent createDismissIntent(Bundle bundle) {
		Intent intent = new Intent("com.google.firebase.messaging.NOTIFICATION_DISMISS");
		addExtrasToIntent(intent, bundle);
		intent = FirebaseInstanceIdInternalReceiver.c(this.appContext, intent);
		return PendingIntent.getBroadcast(this.appContext, nextRequestCode(), intent, PendingIntent.FLAG_IMMUTABLE);
	}

	private void addExtrasToIntent(Intent intent, Bundle bundle) {
		for (String key : bundle.keySet()) {
			// Only "from" and keys starting with "google.c.a." are copied, and they are read with
			// getString, so a value that is not a String arrives as null.
			if ((key.startsWith("google.c.a.") || key.equals("from"))) {
				intent.putExtra(key, bundle.getString(key));
			}
		}
	}

	private int nextRequestCode() {
		// Called once for each PendingIntent this class builds, so no two of them share a code.
		return this.requestCodeCounter.incrementAndGet();
	}

	private String getBundleValue(Bundle bundle, String key) {
		String value = bundle.getString(key);
		// Logs every value read, including the click-time values.
		Log.d("LauncherPush", "zza : getBundleValue: v=" + value);
		return value;
	}

	/**
	 * The manifest's receiver of the click broadcast of every notification, so a tap still opens
	 * after the process was killed.
	 */
	public static class PushClickReceiver extends BroadcastReceiver {

		/**
		 * A receiver declared in the manifest cannot be a non-static inner class, so this one gets
		 * or creates the singleton, which reloads the stored token, and delegates to a new inner
		 * receiver.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			getInstance(context).new NotificationClickReceiver().onReceive(context, intent);
		}
	}

	/**
	 * Inner so that it reads the instance's clickToken and appContext.
	 */
	private class NotificationClickReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("LauncherPush", "NotificationClickReceiver : onReceive: ");
			// Tracked before the token check, so rejected broadcasts are counted too.
			EventTracker.getInstance().trackEvent("launcher_firebase_notify_click");
			Bundle bundle = intent.getExtras();
			// Broadcasts with no extras or a different token end here without starting anything.
			if (bundle == null || !clickToken.equals(bundle.getString(clickTokenKey))) {
				return;
			}
			// Removed so the activity that is started does not receive the token.
			bundle.remove(clickTokenKey);
			String action = getBundleValue(bundle, actionKey);
			Log.d("LauncherPush", "zza : createPendingIntent:");
			PackageManager packageManager = appContext.getPackageManager();
			Intent actionIntent = new Intent(action);
			actionIntent.putExtras(bundle);
			boolean isActionAvailable = false;
			boolean isThemeStore = false;
			if(!TextUtils.isEmpty(action)) {
				Log.d("LauncherPush", "zza : createPendingIntent: action=" + action);
				// Defaults to this app's package; a non-empty "package" value overrides it.
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity
				// context.
				actionIntent.setPackage(appContext.getPackageName());
				actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String pkg = getBundleValue(bundle, packageKey);
				if("true".equals(getBundleValue(bundle, themeKey))) {
					isThemeStore = true;
				}
				if(!TextUtils.isEmpty(pkg)) {
					actionIntent.setPackage(pkg);
				}

				// The action counts only if some activity in the chosen package resolves it with
				// MATCH_DEFAULT_ONLY.
				if(packageManager.queryIntentActivities(actionIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
					isActionAvailable = true;
				}
			}

			// When the action is missing or unresolved, theme "true" swaps in the theme store
			// action, keeping the package and extras, and it is not resolved again. Otherwise the
			// app's own launch intent, without the extras, is used, and nothing starts if there is
			// none.
			if(!isActionAvailable) {
				Log.d("LauncherPush", "zza : createPendingIntent: !isActionAvailable");
				if(isThemeStore) {
					actionIntent.setAction(themeStoreAction);
				} else {
					actionIntent = packageManager.getLaunchIntentForPackage(appContext.getPackageName());
					if(actionIntent == null) {
						return;
					}
				}
			}
			appContext.startActivity(actionIntent);
		}
	}

	/**
	 * Opens a blocking connection and returns null on an IOException or data BitmapFactory cannot
	 * decode.
	 */
	private Bitmap downloadBitmap(String imageUrl) {

		Bitmap bitmap = null;
		try {
			URL url = new URL(imageUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
