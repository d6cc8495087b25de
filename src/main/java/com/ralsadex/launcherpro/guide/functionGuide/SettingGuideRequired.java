package com.ralsadex.launcherpro.guide.functionGuide;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;

import com.ralsadex.launcherpro.LauncherApplication;
import com.ralsadex.launcherpro.common.message.MessageCenter;
import com.ralsadex.launcherpro.common.view.GLTopCoverView;
import com.ralsadex.launcherpro.data.PreferenceHelper;

/**
 * While the quick guide to the setting switches is still pending (FirstSettingQuickTouch), a
 * switch the user changes by hand (Bluetooth, Wi-Fi, ringer, mobile data, airplane mode) asks the
 * top cover for that guide: bus type 18, command 23, arg1 {@link #GUIDE_SETTING} (the drawer's
 * guide is arg1 1).
 */
public class SettingGuideRequired {

    public static final int GUIDE_SETTING = 2;

    public boolean isMobileDataSupported() {
        return LauncherApplication.getInstance().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    private void onSwitchChanged(Context context) {
        if (PreferenceHelper.getInstance(context).getBoolean("FirstSettingQuickTouch", true)) {
            Message message = new Message();
            message.arg1 = GUIDE_SETTING;
            MessageCenter.getInstance().send(-1, GLTopCoverView.TYPE, 23, message);
        }
    }

    public class SettingSwitchBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky state handed over at registration is no change by the user.
            if (!isInitialStickyBroadcast()) {
                onSwitchChanged(context);
            }
        }
    }

    public class MobileDataObserver extends ContentObserver {
        public MobileDataObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            onSwitchChanged(LauncherApplication.getInstance());
        }
    }
}
