package com.ralsadex.launcherpro.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;

import com.ralsadex.launcherpro.preview.addingtool.widget.WidgetContentView;
import com.ralsadex.launcherpro.workspace.view.Workspace;

/**
 * The launcher's widget host and the steps of adding a widget: an id is allocated and bound to
 * its provider, asking the user (request code 3) when the launcher may not bind it itself; a
 * provider with a configure activity is then configured (request code 5). The id on its way is
 * pendingAppWidgetId, -1 when none.
 */
public final class AppWidgetHelper {
    public static final int REQUEST_BIND = 3;
    public static final int REQUEST_CONFIGURE = 5;
    private static final int HOST_ID = 1024;
    public static int pendingAppWidgetId = -1;
    private static AppWidgetHost host;
    private static Activity activity;

    private AppWidgetHelper() {
    }

    public static void init(Activity launcher) {
        activity = launcher;
        host = new AppWidgetHost(launcher.getApplicationContext(), HOST_ID);
        host.startListening();
    }

    public static AppWidgetHost getAppWidgetHost() {
        return host;
    }

    /**
     * Starts adding the provider's widget to the workspace: bound at once when allowed (then
     * configured, or shown), else the user is asked and the activity's result goes on.
     */
    public static void addWidget(ComponentName provider, Workspace workspace) {
        pendingAppWidgetId = host.allocateAppWidgetId();
        AppWidgetManager manager = AppWidgetManager.getInstance(activity);
        if (manager.bindAppWidgetIdIfAllowed(pendingAppWidgetId, provider)) {
            AppWidgetProviderInfo info = manager.getAppWidgetInfo(pendingAppWidgetId);
            if (info != null && info.configure != null) {
                startConfigure(info, pendingAppWidgetId, activity);
            } else {
                WidgetContentView.onWidgetBound();
                workspace.addAppWidget(pendingAppWidgetId);
                pendingAppWidgetId = -1;
            }
        } else {
            Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, pendingAppWidgetId)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
            activity.startActivityForResult(bind, REQUEST_BIND);
        }
    }

    public static void startConfigure(AppWidgetProviderInfo info, int appWidgetId, Activity launcher) {
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(info.configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        launcher.startActivityForResult(configure, REQUEST_CONFIGURE);
    }

    /** Gives the pending id back to the host and takes its widget off the workspace, if there. */
    public static void cancelPendingWidget(Workspace workspace) {
        if (pendingAppWidgetId != -1) {
            workspace.removeAppWidget(pendingAppWidgetId);
            host.deleteAppWidgetId(pendingAppWidgetId);
            pendingAppWidgetId = -1;
        }
    }

    public static void release() {
        if (host != null) {
            host.stopListening();
        }
        host = null;
        activity = null;
    }
}
