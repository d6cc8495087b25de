/*
 * A cell's child index alone decides its page and its slot. Every page's cells share the same
 * slots, laid over one another, and only visibility tells pages apart. Touch dispatch records the
 * down point and the cell under it, then posts a long press that moving or lifting the finger
 * takes back. A long press cancels the cell's own touch, so it gets no click, and hands the cell's
 * tag to the drag controller. Subclasses fill the grid through bindApps or addCell and may
 * override onLongPressEmpty.
 */
package com.ralsadex.launcherpro.common.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.graphics.engine.view.GLView;
import com.graphics.engine.view.GLViewGroup;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.common.core.DesktopItemBuilder;
import com.ralsadex.launcherpro.common.core.UiHandler;
import com.ralsadex.launcherpro.common.drag.DragController;
import com.ralsadex.launcherpro.common.drag.DragSource;
import com.ralsadex.launcherpro.data.model.AppItem;

import java.util.List;

/**
 * The home screen's cells in pages of columns by rows (workspace, dock, folders). An app's cell
 * starts the app on a click; a long press on it lifts it into a drag, and a long press on an
 * empty spot calls onLongPressEmpty. Only the current page's cells are shown.
 */
public abstract class ItemGridView extends GLViewGroup implements DragSource {
    /**
     * These are fixed at construction, and their product is the number of cells per page used in
     * pageOf, getPageCount and onLayout. Both must be above zero.
     */
    private final int columns;
    private final int rows;
    private int currentPage;
    protected DragController dragController;
    private GLView pressedCell;
    private float downX, downY;
    /**
     * A single instance, so removeCallbacks finds the one that was posted.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            onLongPress();
        }
    };

    protected ItemGridView(Context context, AttributeSet attrs, int columns, int rows) {
        super(context, attrs);
        this.columns = columns;
        this.rows = rows;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    /** Replaces the cells by one per app. */
    protected void bindApps(List<AppItem> apps) {
        // Indices restart at 0, so pages are counted again from the first app.
        removeAllViews();
        for (AppItem app : apps) {
            DrawerItemView.ItemData data = DesktopItemBuilder.getInstance().getItem(app.getComponentName());
            // Apps with no item data get no cell and take no slot.
            if (data != null) {
                addCell(createAppCell(app, data));
            }
        }
    }

    /** An app's cell; the app is what a drag of it carries. */
    protected GLView createAppCell(AppItem app, DrawerItemView.ItemData data) {
        data.setIcon(app.getIcon());
        GLView cell = createCell(data);
        // The tag is what onLongPress hands to startDrag. Cells made by createCell alone have no
        // tag and are never dragged.
        cell.setTag(app);
        return cell;
    }

    /** A cell that runs the item's click action on a click. */
    protected GLView createCell(DrawerItemView.ItemData data) {
        DrawerItemView cell = new DrawerItemView(getContext());
        cell.bindData(data);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(GLView v) {
                ((DrawerItemView) v).getItemData().getClickAction().run();
            }
        });
        return cell;
    }

    protected void addCell(GLView cell) {
        addView(cell);
        // After addView the new cell's index is getChildCount() - 1. With 4 columns by 5 rows, the
        // 21st cell has index 20 and lands on page 1, so it stays hidden while page 0 is current.
        cell.setVisible(pageOf(getChildCount() - 1) == currentPage);
    }

    public int getPageCount() {
        // This is a ceiling division. With 20 cells per page, 41 cells give (41 + 19) / 20 = 3
        // pages. No cells gives 0, and max turns that into 1.
        return Math.max(1, (getChildCount() + columns * rows - 1) / (columns * rows));
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the page, kept within the pages there are. */
    public void snapToPage(int page) {
        // With 3 pages, a request for page 5 gives 2 and a request for -1 gives 0.
        currentPage = Math.max(0, Math.min(page, getPageCount() - 1));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisible(pageOf(i) == currentPage);
        }
    }

    private int pageOf(int index) {
        return index / (columns * rows);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Integer division, so leftover pixels stay at the right and bottom. A width of 1080 with
        // no padding and 4 columns gives 270.
        int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = (b - t - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            // With 4 columns, slot 6 is column 2 of row 1 on whichever page its index falls.
            int slot = i % (columns * rows);
            int x = getPaddingLeft() + slot % columns * cellWidth;
            int y = getPaddingTop() + slot / columns * cellHeight;
            GLView cell = getChildAt(i);
            cell.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY));
            cell.layout(x, y, x + cellWidth, y + cellHeight);
        }
    }

    /** Lays the cells out again in the present bounds, after a change of cells or padding. */
    protected void relayout() {
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                pressedCell = cellAt(downX, downY);
                // Taken back by a move past the slop or by any other action before the timeout
                // ends.
                UiHandler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving past the slop on either axis stops the long press, but pressedCell stays
                // as it was.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    UiHandler.removeCallbacks(longPress);
                }
                break;
            // Up, cancel and every other action drop the pending long press.
            default:
                UiHandler.removeCallbacks(longPress);
                break;
        }
        // The event always reaches the cells too, so clicks still work alongside the long press.
        return super.dispatchTouchEvent(event);
    }

    private GLView cellAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            GLView cell = getChildAt(i);
            // Only visible cells count, since other pages' cells lie in the same slots. Bounds are
            // half-open, so a point on a shared edge belongs to one cell.
            if (cell.isVisible() && x >= cell.getLeft() && x < cell.getRight()
                    && y >= cell.getTop() && y < cell.getBottom()) {
                return cell;
            }
        }
        return null;
    }

    private void onLongPress() {
        if (pressedCell == null) {
            onLongPressEmpty();
        } else if (dragController != null && pressedCell.getTag() != null) {
            long now = SystemClock.uptimeMillis();
            // The cancel ends the cell's press, so the lift that follows the drag is not taken as
            // a click.
            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            pressedCell.dispatchTouchEvent(cancel);
            cancel.recycle();
            dragController.startDrag(this, pressedCell, pressedCell.getTag());
        }
    }

    /**
     * Does nothing here; subclasses give a long press on an empty spot its meaning.
     */
    protected void onLongPressEmpty() {
    }
}
