package com.ralsadex.launcherpro.iconmenu;

import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.ralsadex.launcherpro.LauncherApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The entries of the phone icon's menu: the last people called, by name or else by number, read
 * from the call log (which needs the call-log and contacts permissions). Once loaded, it loads
 * again whenever that data changes.
 */
public class IconMenuManager {
    private static final int MAX_ENTRIES = 5;
    private static final IconMenuManager instance = new IconMenuManager();
    private volatile List<String> entries;

    public static IconMenuManager getInstance() {
        return instance;
    }

    public boolean isLoaded() {
        return entries != null;
    }

    public void load() {
        if (LauncherApplication.getInstance().checkSelfPermission(android.Manifest.permission.READ_CALL_LOG)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<String> loaded = new ArrayList<>();
        Cursor c = LauncherApplication.getInstance().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[] {CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER}, null, null,
                CallLog.Calls.DATE + " DESC");
        if (c != null) {
            try {
                while (c.moveToNext() && loaded.size() < MAX_ENTRIES) {
                    String entry = TextUtils.isEmpty(c.getString(0)) ? c.getString(1) : c.getString(0);
                    if (!TextUtils.isEmpty(entry) && !loaded.contains(entry)) {
                        loaded.add(entry);
                    }
                }
            } finally {
                c.close();
            }
        }
        entries = Collections.unmodifiableList(loaded);
    }

    public void onDataChanged() {
        if (isLoaded()) {
            load();
        }
    }

    public void release() {
        entries = null;
    }
}
