/*
 * Compares installed and downloaded APK versions and installs an APK. install writes the file into
 * a PackageInstaller session and commits it with a PendingIntent that broadcasts back to a
 * receiver it registered. It then blocks on a queue until a final status arrives, opening the
 * system's confirm screen along the way when asked.
 */
package com.ralsadex.update.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class ApkUtil {

    /** True when pkg is installed with a versionCode of at least vcode. */
    public static boolean isInstalledNewestApk(Context context, String pkg, int vcode) {
        try {
            // A missing package gives false; install calls this with vcode 0 to ask only whether
            // the package exists.
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode >= vcode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True when apkPath holds an APK whose versionCode is at least vcode. */
    public static boolean isExistNewestApk(Context context, String apkPath, int vcode) {
        if (!isFileExist(apkPath)) {
            return false;
        }
        PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        // getPackageArchiveInfo gives null for a file it can't parse, which counts as no newer
        // APK.
        return archive != null && archive.versionCode >= vcode;
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    /** True when this app is a system app, which may install without asking. */
    public static boolean isSystemApp(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static String getAppTitle(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * Installs the APK at path through a PackageInstaller session and waits for the outcome; when
     * the system asks the user to confirm, its screen is opened. Code 1: installed, 2: an older
     * version replaced; otherwise the negative PackageInstaller status, or -1.
     */
    public static InstallResult install(Context context, String path, String pkg) {
        // With no Handler given, onReceive runs on the main thread while this method blocks on the
        // queue, so install called on the main thread never sees its result and ends in the
        // 10-minute timeout.
        final LinkedBlockingQueue<Intent> results = new LinkedBlockingQueue<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                results.offer(intent);
            }
        };
        // The action is unique to this app, and from API 33 the receiver is not exported, so other
        // apps can't deliver this action to it.
        String action = context.getPackageName() + ".update.INSTALL_RESULT";
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        try {
            // Read before installing, because afterwards the package exists in either case; this
            // value picks between code 2 and code 1.
            boolean replace = isInstalledNewestApk(context, pkg, 0);
            PackageInstaller installer = context.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
                    PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            params.setAppPackageName(pkg);
            int sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                File file = new File(path);
                try (InputStream in = new FileInputStream(file);
                        OutputStream out = session.openWrite("base.apk", 0, file.length())) {
                    byte[] buffer = new byte[65536];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    session.fsync(out);
                }
                Intent intent = new Intent(action).setPackage(context.getPackageName());
                // The request code is the session id, so FLAG_UPDATE_CURRENT can't reuse another
                // session's PendingIntent; from API 31 mutability must be stated, and the intent
                // is mutable so the installer can add its status extras.
                int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
                session.commit(PendingIntent.getBroadcast(context, sessionId, intent, flags).getIntentSender());
            }
            // A session may first report STATUS_PENDING_USER_ACTION and its final status later, so
            // after opening the confirm screen the loop waits again.
            while (true) {
                // Each wait lasts up to 10 minutes; a user who leaves the confirm screen open
                // longer than that gets code -1.
                Intent result = results.poll(10, TimeUnit.MINUTES);
                if (result == null) {
                    return new InstallResult(-1, "no answer from the installer");
                }
                int status = result.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
                if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    Intent confirm = result.getParcelableExtra(Intent.EXTRA_INTENT);
                    // Needed because the context starting the activity need not be an Activity.
                    confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(confirm);
                } else if (status == PackageInstaller.STATUS_SUCCESS) {
                    return new InstallResult(replace ? 2 : 1, "installed");
                } else {
                    // Failure statuses are positive, so they come back negative:
                    // STATUS_FAILURE_ABORTED (3) gives -3, and a result without a status defaults
                    // to STATUS_FAILURE, which gives -1.
                    return new InstallResult(-status, result.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
                }
            }
        } catch (Exception e) {
            // Any exception, e.g. a missing file or an interrupted wait, gives -1 with the
            // exception's text.
            return new InstallResult(-1, String.valueOf(e));
        } finally {
            // Runs on every path, so the receiver never outlives the call.
            context.unregisterReceiver(receiver);
        }
    }

    public static class InstallResult {
        private final int code;
        private final String message;

        public InstallResult(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
