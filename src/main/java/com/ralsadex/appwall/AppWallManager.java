/*
 * Singleton that preloads and opens a Mobvista app-wall activity. init stores the context, runs
 * the SDK setup calls with appId and appKey, then preloads the wall for wallUnitId; openWall
 * launches the SDK's activity for that same unit. Until init runs, context is null and openWall
 * does nothing.
 */
package com.ralsadex.appwall;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.g;

import java.util.HashMap;
import java.util.Map;

public class AppWallManager {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile AppWallManager instance = null;
    private Context context = null;

    public static String appId = "YOUR_MOBVISTA_APP_ID";
    public static String secondaryUnitId = "90702";
    public static String tertiaryUnitId = "90703";

    public static String wallUnitId = "14015";
    public static String backupUnitId = "14017";
    public static String fallbackUnitId = "14019";

    public static String appKey = "YOUR_MOBVISTA_APP_KEY";

    private AppWallManager() {
    }

    public static AppWallManager getInstance() {
        if (instance == null) {
            synchronized (AppWallManager.class) {
                if (instance == null)
                    instance = new AppWallManager();
            }
        }
        return instance;
    }

    /**
     * Open mobvista app wall.
     */
    public void openWall() {
        if (context != null) {
            try {
                // The activity class is resolved by name at runtime, so if it is absent a
                // ClassNotFoundException is thrown, which the catch only logs.
                Class<?> mvBrowser = Class.forName("com.mobvista.msdk.shell.MVActivity");
                Intent it = new Intent(context, mvBrowser);
                // NEW_TASK is needed because the stored context need not be an Activity, and
                // starting an activity from a non-Activity context requires this flag.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("unit_id", wallUnitId);
                context.startActivity(it);
            } catch (Exception e) {
                Log.e("MVActivity", "", e);
            }
        }
    }

    public void init(Context context) {
        this.context = context;
        MobVistaSDK sdk = g.a();
        sdk.a(sdk.a(appId, appKey), context);

        preloadWall();
    }

    /**
     * Preload mobvista app wall.
     */
    private void preloadWall() {
        Log.d("wxj", "preloadWall: AppWallManager");
        MobVistaSDK sdk = g.a();
        // The preload request is a key-value map, and it uses the same wallUnitId that openWall
        // later passes to the activity.
        Map<String, Object> map = new HashMap<>();
        map.put("layout_type", 3);
        map.put("unit_id", wallUnitId);
        sdk.a(map);
    }
}
