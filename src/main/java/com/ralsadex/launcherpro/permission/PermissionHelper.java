package com.ralsadex.launcherpro.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One helper per request code. request asks the activity for the runtime permissions not yet
 * held, under that code; the activity hands the result back through onRequestPermissionsResult,
 * which tells the callback what was granted and denied, and then that the round is over.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onGranted(String[] permissions);

        void onFinish();

        void onDenied(String[] permissions);
    }

    private static final Map<Integer, PermissionHelper> helpers = new ConcurrentHashMap<>();

    private final int requestCode;
    private PermissionCallback callback;

    private PermissionHelper(int requestCode) {
        this.requestCode = requestCode;
    }

    public static PermissionHelper getInstance(int requestCode) {
        PermissionHelper helper = helpers.get(requestCode);
        if (helper == null) {
            helper = new PermissionHelper(requestCode);
            PermissionHelper earlier = helpers.putIfAbsent(requestCode, helper);
            if (earlier != null) {
                helper = earlier;
            }
        }
        return helper;
    }

    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when every permission is already held (always before API 23): nothing is asked
     * and the callback is not called. Otherwise the missing ones are asked for after delayMillis,
     * unless the activity is finishing by then, and false is returned.
     */
    public boolean request(final Activity activity, PermissionCallback callback, long delayMillis,
                           String[] permissions) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        this.callback = callback;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.requestPermissions(missing.toArray(new String[0]), requestCode);
                }
            }
        }, delayMillis);
        return false;
    }

    /**
     * A result under another code, or with no request pending, is ignored. Callbacks get only
     * non-empty lists; onFinish comes last, once per request.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback pending = callback;
        if (requestCode != this.requestCode || pending == null) {
            return;
        }
        callback = null;
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            pending.onGranted(granted.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            pending.onDenied(denied.toArray(new String[0]));
        }
        pending.onFinish();
    }
}
