package com.ralsadex.launcherpro.cleanmaster;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * The memory clean that the clean widget runs, for the launcher activity it is attached to: it
 * stops the background processes of the other launchable apps and tells how much memory that
 * freed.
 */
public class CleanMasterManager {

    private static final CleanMasterManager INSTANCE = new CleanMasterManager();

    private WeakReference<Activity> host = new WeakReference<>(null);

    public static CleanMasterManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the activity attached before; it is held weakly, so it isn't kept alive. */
    public void attach(Activity activity) {
        host = new WeakReference<>(activity);
    }

    /**
     * Returns the bytes of memory freed, 0 with no activity attached or when nothing was freed.
     */
    public long clean() {
        Activity activity = host.get();
        if (activity == null) {
            return 0;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        long before = availableMemory(am);
        Set<String> packages = new HashSet<>();
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(launchable, 0)) {
            packages.add(info.activityInfo.packageName);
        }
        packages.remove(activity.getPackageName());
        for (String pkg : packages) {
            am.killBackgroundProcesses(pkg);
        }
        return Math.max(0, availableMemory(am) - before);
    }

    private static long availableMemory(ActivityManager am) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }
}
