package com.ralsadex.launcherpro.common.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.graphics.engine.view.GLFrameLayout;
import com.ralsadex.launcherpro.ItemCache;
import com.ralsadex.launcherpro.LauncherActivity;
import com.ralsadex.launcherpro.appdrawer.fastsearch.FastSearchView;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.common.core.AppInfoLoader;
import com.ralsadex.launcherpro.common.core.DesktopItemBuilder;
import com.ralsadex.launcherpro.common.core.TaskExecutor;
import com.ralsadex.launcherpro.common.drag.DragController;
import com.ralsadex.launcherpro.common.listener.ItemListener;
import com.ralsadex.launcherpro.data.Item;
import com.ralsadex.launcherpro.data.model.AppItem;
import com.ralsadex.launcherpro.dock.view.Dock;
import com.ralsadex.launcherpro.folder.Folder;
import com.ralsadex.launcherpro.folder.HideFolder2;
import com.ralsadex.launcherpro.gesture.GestureHandler;
import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;
import com.ralsadex.launcherpro.workspace.view.Workspace;
import com.ralsadex.mibc.launcherpro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The root of the home screen's GL views (gl_top_container). It enters the home screen: once the
 * activity that inflated it has started, the apps are loaded on the worker and the workspace,
 * dock and folder show them; the launcher activity is told once the first load is shown. After
 * each load, and when an app is hidden or shown again, it hands the drawer the items of its apps. Its touches go to a running drag first,
 * then to the gestures, then to the views under the finger.
 */
public class GLTopContainer extends GLFrameLayout implements ItemListener {
    /** The latest top container; the loader below serves it (one loader for the process). */
    private static GLTopContainer current;
    private static final AppInfoLoader.Loader LOADER = new AppInfoLoader.Loader() {
        @Override
        public void onAppsLoaded(Context context, List<AppItem> apps) {
            final GLTopContainer container = current;
            if (container != null) {
                TaskExecutor.runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        container.onAppsLoaded();
                    }
                });
            }
        }
    };
    private DragController dragController;
    private boolean gestureTaken;
    private boolean entered;
    /** An app installed, removed or changed: the launcher loads its apps again. */
    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ((LauncherActivity) getContext()).refreshLauncherState();
        }
    };

    public GLTopContainer(Context context) {
        super(context);
    }

    public GLTopContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        current = this;
        // Posted, so the loaders the activity registers after inflating come before this one.
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppInfoLoader.getInstance().addLoader(LOADER);
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppInfoLoader.getInstance().reload();
                    }
                });
            }
        }, 0);
        ItemCache.getInstance().addListener(HideFolder2.CONTAINER, this);
        if (getContext() instanceof LauncherActivity) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            filter.addDataScheme("package");
            getContext().registerReceiver(packageReceiver, filter, Context.RECEIVER_EXPORTED);
        }
    }

    @Override
    public void cleanup() {
        super.cleanup();
        ItemCache.getInstance().removeListener(HideFolder2.CONTAINER, this);
        if (getContext() instanceof LauncherActivity) {
            getContext().unregisterReceiver(packageReceiver);
        }
    }

    @Override
    public void onItemsChanged(ItemCache cache, Map<String, Item> items) {
        TaskExecutor.runOnUi(new Runnable() {
            @Override
            public void run() {
                refreshDrawer();
            }
        });
    }

    private void refreshDrawer() {
        List<DrawerItemView.ItemData> items = new ArrayList<>();
        for (SearchAppInfo app : AppInfoLoader.getInstance().getDrawerApps()) {
            items.add(DesktopItemBuilder.getInstance().getItem(app.getComponentName()));
        }
        ((FastSearchView) findViewById(R.id.drawer_search)).refreshDrawerItems(items);
    }

    private void onAppsLoaded() {
        refreshDrawer();
        if (!entered) {
            entered = true;
            onEnter();
        }
    }

    private void onEnter() {
        ((Workspace) findViewById(R.id.workspace)).refresh();
        ((Dock) findViewById(R.id.dock)).refresh();
        ((Folder) findViewById(R.id.folder)).refresh();
        if (getContext() instanceof LauncherActivity) {
            ((LauncherActivity) getContext()).onEnterComplete();
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dragController != null && dragController.isDragging()) {
            return dragController.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureTaken = false;
        }
        if (gestureTaken) {
            return true;
        }
        GestureHandler gestures = GestureHandler.getActive();
        if (gestures != null && gestures.onTouchEvent(event)) {
            // The views under the finger lose the touch, so a fling is no click.
            gestureTaken = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
