/*
 * Keeps the home screen's grid and rebuilds it from scratch in refresh, which every change runs
 * through: a widget added or removed, a shortcut taken in, or the item cache reporting a change in
 * the dock or hidden-folder containers. refresh adds cells in a fixed order: the clean widget,
 * then the apps shown on their own, one folder cell, the shortcuts and then the widgets. Each
 * widget lives twice: a GL WidgetCell holds its place in the grid, and the real host view sits in
 * the GL content view's overlay. The cache listeners added in the constructor stay registered
 * until cleanup runs.
 */
package com.ralsadex.launcherpro.workspace.view;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.graphics.engine.view.GLContentView;
import com.graphics.engine.view.GLLayoutInflater;
import com.graphics.engine.view.GLView;
import com.ralsadex.launcherpro.ItemCache;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.appwidget.AppWidgetHelper;
import com.ralsadex.launcherpro.cleanmaster.ProCleanWidgetView;
import com.ralsadex.launcherpro.common.core.AppInfoLoader;
import com.ralsadex.launcherpro.common.core.DesktopInfoLoader;
import com.ralsadex.launcherpro.common.core.DesktopItemBuilder;
import com.ralsadex.launcherpro.common.core.FolderInfoBuilder;
import com.ralsadex.launcherpro.common.core.TaskExecutor;
import com.ralsadex.launcherpro.common.drag.DragController;
import com.ralsadex.launcherpro.common.drag.DragSource;
import com.ralsadex.launcherpro.common.drag.DropTarget;
import com.ralsadex.launcherpro.common.listener.ItemListener;
import com.ralsadex.launcherpro.common.message.ViewRegistry;
import com.ralsadex.launcherpro.common.view.ItemGridView;
import com.ralsadex.launcherpro.data.Item;
import com.ralsadex.launcherpro.data.item.ItemInfo;
import com.ralsadex.launcherpro.data.model.AppItem;
import com.ralsadex.launcherpro.dock.view.Dock;
import com.ralsadex.launcherpro.folder.Folder;
import com.ralsadex.launcherpro.folder.HideFolder2;
import com.ralsadex.launcherpro.indicator.IndicatorView;
import com.ralsadex.launcherpro.preview.AddingPreview;
import com.ralsadex.launcherpro.preview.DragPreview;
import com.ralsadex.mibc.launcherpro.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home screen's pages: the clean widget, the installed apps that are not in the dock, the
 * folder or hidden, the folder's cell, the added widgets and shortcuts. Apps dragged here from
 * the dock or the hidden folder leave them. A long press on an empty spot opens the adding tool.
 */
public class Workspace extends ItemGridView implements DropTarget, DragController.DragListener, ItemListener {
    /**
     * Passed to ItemGridView with ROWS as the page size, so each page holds 4 × 5 = 20 cells.
     */
    private static final int COLUMNS = 4;
    private static final int ROWS = 5;
    /**
     * Inflated once and added first on every refresh, so the same view survives each rebuild.
     */
    private final ProCleanWidgetView cleanWidget;
    /**
     * Lives outside the grid because removeAllViews empties it on each refresh; widgets show in
     * the order they were added.
     */
    private final List<WidgetCell> widgets = new ArrayList<>();
    /**
     * The LinkedHashMap keeps shortcuts in the order they were added. Intent does not override
     * equals, so two intents for the same target make two entries.
     */
    private final Map<Intent, String> shortcuts = new LinkedHashMap<>();
    /**
     * Optional; refresh checks it for null, but setIndicator calls it at once and needs a non-null
     * argument.
     */
    private IndicatorView indicator;
    private DragPreview dragPreview;
    private AddingPreview addingPreview;

    /** A widget on the workspace: its id and the host's view of it. */
    public static class WidgetCell extends GLView {
        /**
         * removeAppWidget matches cells by this id.
         */
        private final int appWidgetId;
        /**
         * This view is not in the GL tree; it sits in the overlay, and onLayout moves it over the
         * cell.
         */
        private final AppWidgetHostView hostView;

        WidgetCell(Context context, int appWidgetId, AppWidgetHostView hostView) {
            super(context);
            this.appWidgetId = appWidgetId;
            this.hostView = hostView;
        }

        public int getAppWidgetId() {
            return appWidgetId;
        }

        public AppWidgetHostView getHostView() {
            return hostView;
        }

        /** The host's view, in the overlay over the GL views, takes the cell's place. */
        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // The cell's visible rectangle in global coordinates gives the host view's size and
            // margins. For example, a cell visible at (40,300)–(400,560) makes a 360×260 view with
            // margins 40 and 300. A cell that is partly off screen only passes on its visible
            // part.
            Rect place = new Rect();
            getGlobalVisibleRect(place);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(place.width(), place.height());
            params.leftMargin = place.left;
            params.topMargin = place.top;
            hostView.setLayoutParams(params);
        }
    }

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs, COLUMNS, ROWS);
        cleanWidget = (ProCleanWidgetView) GLLayoutInflater.from(context).inflate(R.layout.widget_pro_clean, null);
        // Changes to the dock or hidden-folder items reach onItemsChanged; an app that leaves
        // either one must appear on the workspace.
        ItemCache.getInstance().addListener(Dock.CONTAINER, this);
        ItemCache.getInstance().addListener(HideFolder2.CONTAINER, this);
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // The cache holds a reference to this view, so both listeners must be removed here.
        ItemCache.getInstance().removeListener(Dock.CONTAINER, this);
        ItemCache.getInstance().removeListener(HideFolder2.CONTAINER, this);
    }

    public void setIndicator(IndicatorView indicator) {
        this.indicator = indicator;
        indicator.setVisible(getPageCount() > 1);
    }

    public void setDragPreview(DragPreview dragPreview) {
        this.dragPreview = dragPreview;
    }

    public void setAddingPreview(AddingPreview addingPreview) {
        this.addingPreview = addingPreview;
    }

    /** The clean widget, while it is on the workspace. */
    public ProCleanWidgetView getCleanWidgetView() {
        // Before the first refresh the widget is not a child yet, so this returns null.
        return indexOfChild(cleanWidget) >= 0 ? cleanWidget : null;
    }

    /** Shows the cells again from the last app load. */
    public void refresh() {
        // This empties only the grid. Widget host views stay in the overlay and come back with
        // their cells below.
        removeAllViews();
        addCell(cleanWidget);
        // Before apps are loaded the list may be null; the loop condition then skips the whole
        // loop.
        List<AppItem> apps = AppInfoLoader.getInstance().getAppItems();
        boolean folderUsed = false;
        DesktopInfoLoader desktop = DesktopInfoLoader.getInstance();
        for (int i = 0; apps != null && i < apps.size(); i++) {
            AppItem app = apps.get(i);
            ComponentName component = app.getComponentName();
            // Hidden apps are skipped before the folder check, so a hidden app never brings up the
            // folder cell.
            if (desktop.isHidden(component)) {
                continue;
            }
            // Apps in a folder get no cell of their own; however many there are, they add one
            // folder cell. The folder check comes before the dock check.
            if (FolderInfoBuilder.getInstance().isInFolder(component)) {
                folderUsed = true;
            } else if (!desktop.isInDock(component)) {
                // An app with no item data from the builder gets no cell.
                DrawerItemView.ItemData data = DesktopItemBuilder.getInstance().getItem(component);
                if (data != null) {
                    addCell(createAppCell(app, data));
                }
            }
        }
        if (folderUsed) {
            // NO_ID because this cell stands for no stored item.
            DrawerItemView.ItemData data = new DrawerItemView.ItemData(ItemInfo.NO_ID);
            data.setTitle(getResources().getString(R.string.folder_title));
            data.setClickAction(new Runnable() {
                @Override
                public void run() {
                    ViewRegistry.getInstance().show(Folder.TYPE);
                }
            });
            addCell(createCell(data));
        }
        for (Map.Entry<Intent, String> shortcut : shortcuts.entrySet()) {
            // Final so the click action below can capture it.
            final Intent intent = shortcut.getKey();
            DrawerItemView.ItemData data = new DrawerItemView.ItemData(ItemInfo.NO_ID);
            data.setTitle(shortcut.getValue());
            data.setIntent(intent);
            data.setClickAction(new Runnable() {
                @Override
                public void run() {
                    // processIntent already added FLAG_ACTIVITY_NEW_TASK, which starting from a
                    // view's context needs when that context is not an activity.
                    getContext().startActivity(intent);
                }
            });
            addCell(createCell(data));
        }
        for (WidgetCell widget : widgets) {
            addCell(widget);
        }
        // Snaps again to the current page so the scroll position lines up with the rebuilt pages.
        snapToPage(getCurrentPage());
        if (indicator != null) {
            // Shown only while the cells fill more than one page, e.g. 21 cells on 20-cell pages.
            indicator.setVisible(getPageCount() > 1);
        }
        relayout();
    }

    /** Shows the widget with a bound id; an id with no provider shows nothing. */
    public void addAppWidget(int appWidgetId) {
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(getContext()).getAppWidgetInfo(appWidgetId);
        // getAppWidgetInfo returns null when no provider is bound to the id.
        if (info == null) {
            return;
        }
        AppWidgetHostView view = AppWidgetHelper.getAppWidgetHost().createView(getContext(), appWidgetId, info);
        WidgetCell cell = new WidgetCell(getContext(), appWidgetId, view);
        cell.setTag(cell);
        // The host view goes into the overlay before refresh, so laying out the new cell can place
        // it.
        GLContentView.of(this).getOverlayedViewGroup().addView(view);
        widgets.add(cell);
        refresh();
    }

    /** Takes the widget off the workspace and gives its id back to the host. */
    public void removeAppWidget(int appWidgetId) {
        // The loop runs over a copy because it removes from widgets. Every cell with the id is
        // removed, and each match also frees the id and calls refresh.
        for (WidgetCell cell : new ArrayList<>(widgets)) {
            if (cell.getAppWidgetId() == appWidgetId) {
                widgets.remove(cell);
                GLContentView.of(this).getOverlayedViewGroup().removeView(cell.getHostView());
                AppWidgetHelper.getAppWidgetHost().deleteAppWidgetId(appWidgetId);
                refresh();
            }
        }
    }

    /** The result of a shortcut picked for the workspace. */
    public void handleRequestResult(Intent data) {
        processIntent(data);
    }

    /** An intent carrying a shortcut (Intent.EXTRA_SHORTCUT_INTENT and _NAME) puts it here. */
    public void processIntent(Intent data) {
        // A null intent, or one without a shortcut intent, changes nothing.
        Intent shortcut = data == null ? null : (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (shortcut != null) {
            shortcut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A missing name extra stores null, and the cell then has a null title.
            shortcuts.put(shortcut, data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            refresh();
        }
    }

    /** Frees the top for the search bar, or gives it to the cells. */
    public void setSearchBarVisible(boolean visible) {
        // The search bar's height becomes the top padding, and 0 lets the cells use the top too.
        int top = visible ? getResources().getDimensionPixelSize(R.dimen.home_search_bar_height) : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
        relayout();
    }

    @Override
    protected void onLongPressEmpty() {
        if (addingPreview != null) {
            addingPreview.show();
        }
    }

    @Override
    public boolean acceptDrop(DragSource source, Object info) {
        // Only AppItems from the dock or the hidden folder are taken; onDrop relies on this check.
        return info instanceof AppItem && (source instanceof Dock || source instanceof HideFolder2);
    }

    @Override
    public void onDrop(DragSource source, Object info) {
        // Any source that is not the dock counts as the hidden folder, which holds only because
        // acceptDrop let nothing else through.
        final int container = source instanceof Dock ? Dock.CONTAINER : HideFolder2.CONTAINER;
        final String key = DesktopInfoLoader.key(((AppItem) info).getComponentName());
        // The cache write runs in a background task, and this method itself does not refresh the
        // grid.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Setting the app's key to false in its source container takes it out of there;
                // for example, a drag from the dock writes false under Dock.CONTAINER.
                ItemCache.getInstance().putBooleanValue(container, key, false);
            }
        });
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        if (dragPreview != null) {
            // The preview is given the page count.
            dragPreview.show(getPageCount());
        }
    }

    @Override
    public void onDragEnd() {
        if (dragPreview != null) {
            dragPreview.hide();
        }
    }

    @Override
    public void onItemsChanged(ItemCache cache, Map<String, Item> items) {
        // The callback may come on any thread, so refresh is posted to the UI. The items map is
        // not read, because the whole grid is rebuilt.
        TaskExecutor.runOnUi(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }
}
