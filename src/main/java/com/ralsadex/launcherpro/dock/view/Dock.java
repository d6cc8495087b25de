/*
 * Shows the dock apps reported by DesktopInfoLoader in a grid sized DOCK_SIZE by 1. It listens to
 * the item store for both the dock and hidden-folder containers. A drop writes true under
 * CONTAINER for the app's key on a background task. Any store change then refreshes the view on
 * the UI thread.
 */
package com.ralsadex.launcherpro.dock.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsadex.launcherpro.ItemCache;
import com.ralsadex.launcherpro.common.core.DesktopInfoLoader;
import com.ralsadex.launcherpro.common.core.TaskExecutor;
import com.ralsadex.launcherpro.common.drag.DragController;
import com.ralsadex.launcherpro.common.drag.DragSource;
import com.ralsadex.launcherpro.common.drag.DropTarget;
import com.ralsadex.launcherpro.common.listener.ItemListener;
import com.ralsadex.launcherpro.common.view.ItemGridView;
import com.ralsadex.launcherpro.data.Item;
import com.ralsadex.launcherpro.data.model.AppItem;
import com.ralsadex.launcherpro.folder.HideFolder2;

import java.util.Map;

/**
 * The row of apps under the workspace. An app dropped here joins it while there is room; the
 * move is kept in the item store under CONTAINER.
 */
public class Dock extends ItemGridView implements DropTarget, DragController.DragListener, ItemListener {
    /** The item store's container of the moves into and out of the dock. */
    public static final int CONTAINER = 2;

    public Dock(Context context, AttributeSet attrs) {
        super(context, attrs, DesktopInfoLoader.DOCK_SIZE, 1);
        // Listening to the hidden folder's container as well makes the dock redraw when one of its
        // apps is hidden.
        ItemCache.getInstance().addListener(CONTAINER, this);
        ItemCache.getInstance().addListener(HideFolder2.CONTAINER, this);
    }

    @Override
    public void cleanup() {
        super.cleanup();
        // Removes both listeners added in the constructor.
        ItemCache.getInstance().removeListener(CONTAINER, this);
        ItemCache.getInstance().removeListener(HideFolder2.CONTAINER, this);
    }

    public void refresh() {
        bindApps(DesktopInfoLoader.getInstance().getDockApps());
        relayout();
    }

    @Override
    public boolean acceptDrop(DragSource source, Object info) {
        // Refuses drops from the dock itself, and refuses any drop once the dock already holds
        // DOCK_SIZE apps.
        return info instanceof AppItem && source != this
                && DesktopInfoLoader.getInstance().getDockApps().size() < DesktopInfoLoader.DOCK_SIZE;
    }

    @Override
    public void onDrop(final DragSource source, Object info) {
        final String key = DesktopInfoLoader.key(((AppItem) info).getComponentName());
        // The store is written off the UI thread. The view changes only when the listener fires
        // afterwards.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // An app dragged out of the hidden folder also has its hidden flag cleared, so it
                // does not stay hidden while docked.
                if (source instanceof HideFolder2) {
                    ItemCache.getInstance().putBooleanValue(HideFolder2.CONTAINER, key, false);
                }
                ItemCache.getInstance().putBooleanValue(CONTAINER, key, true);
            }
        });
    }

    /** An app lifted out of the dock leaves its cell empty until the drag ends. */
    @Override
    public void onDragStart(DragSource source, Object info) {
        // Putting source == this in the loop condition makes the loop do nothing for drags that
        // start elsewhere. Cells are matched by identity of their tag with the dragged info.
        for (int i = 0; source == this && i < getChildCount(); i++) {
            if (getChildAt(i).getTag() == info) {
                getChildAt(i).setVisible(false);
            }
        }
    }

    @Override
    public void onDragEnd() {
        // Rebinding after every drag restores any cell that onDragStart hid.
        refresh();
    }

    @Override
    public void onItemsChanged(ItemCache cache, Map<String, Item> items) {
        // Store writes come from background tasks, so the refresh is posted to the UI thread.
        TaskExecutor.runOnUi(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }
}
