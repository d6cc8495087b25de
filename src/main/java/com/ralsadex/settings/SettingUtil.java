package com.ralsadex.settings;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.ralsadex.overlay.LauncherOverlay;
import com.ralsadex.settings.network.ParamsAssist;
import com.ralsadex.tw.core.base.NetworkConnectivityManager;

import java.util.List;

/**
 * Helpers of the settings module: the default home app, the network, the market, toasts, the
 * channel and version, and new-version news.
 */
public class SettingUtil {

    public static final boolean IS_LARGER_LOLLIPOP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    static final String KEY_HAS_NEW_VERSION = "key_has_new_version";

    private static final String UPDATE_CHANNEL_ID = "launcher_update";
    private static final int UPDATE_NOTIFICATION_ID = 3;

    private static Intent homeIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        return intent;
    }

    /** The package of the home app the system starts now, or null when it would ask. */
    private static String defaultHomePackage(Context context) {
        ResolveInfo info = context.getPackageManager().resolveActivity(homeIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }

    public static boolean isDefaultLauncher(Context context) {
        return context.getPackageName().equals(defaultHomePackage(context));
    }

    /**
     * Drops this app's preferred-home entries while they are not in force (another app is the
     * default, or the set of home apps changed and the system asks again), so that
     * setDefaultLauncher can register a fresh one.
     */
    public static void clearDefaultLauncher(Context context) {
        if (!isDefaultLauncher(context)) {
            context.getPackageManager().clearPackagePreferredActivities(context.getPackageName());
        }
    }

    /**
     * When no home app is chosen yet, makes this one the preferred home. Only a system build may
     * do so; elsewhere the system refuses and nothing changes.
     */
    @SuppressWarnings("deprecation")
    public static void setDefaultLauncher(Context context) {
        if (defaultHomePackage(context) != null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> homes = pm.queryIntentActivities(homeIntent(), PackageManager.MATCH_DEFAULT_ONLY);
        ComponentName[] set = new ComponentName[homes.size()];
        ComponentName own = null;
        for (int i = 0; i < set.length; i++) {
            set[i] = new ComponentName(homes.get(i).activityInfo.packageName, homes.get(i).activityInfo.name);
            if (context.getPackageName().equals(set[i].getPackageName())) {
                own = set[i];
            }
        }
        if (own == null) {
            return;
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            pm.addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_EMPTY, set, own);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system's choice of home app, and over it the hint of how to pick this one.
     */
    public static void chooseDefaultLauncher(Context context) {
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = homeIntent();
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            LauncherOverlay.show(context);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkConnectivityManager.isNetworkConnected(context);
    }

    public static void toastShow(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Starts the market intent; false when nothing handles it. */
    public static boolean gotoMarket(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static String getChannel() {
        return LauncherSetting.getContext().getString(R.string.setting_channel);
    }

    public static int getVersionCode() {
        return ParamsAssist.getVersionCode(LauncherSetting.getContext());
    }

    /** Marks in the settings that the server offers a newer version; observers are told. */
    public static void publishNewVersion() {
        SettingInfoProvider.setValue(KEY_HAS_NEW_VERSION, "true");
    }

    /** Posts a notification of the new version; tapping it opens the download address. */
    public static void notifyUpdate(String description, String md5, String downloadUrl) {
        Context context = LauncherSetting.getContext();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(UPDATE_CHANNEL_ID,
                    context.getString(R.string.setting_update_title), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, UPDATE_CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.setting_update_title))
                .setContentText(description)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        nm.notify(UPDATE_NOTIFICATION_ID, builder.build());
    }
}
