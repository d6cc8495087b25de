/*
 * Pages the drawer grid side by side. setData and removeApps change the item list, then buildPages
 * cuts it into one ItemGroupView page per cellsPerPage items. onMeasure works out cellsPerPage
 * from the height and rebuilds when it changes, so there are no pages before the first measure.
 * showPage scrolls to the page's x, and an up event far enough from the down turns the page.
 */
package com.ralsadex.launcherpro.appdrawer.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.graphics.engine.view.GLViewGroup;
import com.ralsadex.launcherpro.appdrawer.fastsearch.ItemGroupView;
import com.ralsadex.launcherpro.common.drag.DragSource;
import com.ralsadex.launcherpro.data.model.AppInfo;
import com.ralsadex.launcherpro.indicator.IndicatorView;
import com.ralsadex.launcherpro.search.SearchItem;
import com.ralsadex.mibc.launcherpro.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The drawer's grid style: cells in pages side by side, one page in view; a swipe across a quarter
 * of the width turns the page. It shows the search results while there are some, else the
 * suggestions and then every app.
 */
public class DrawerLayout extends GLViewGroup {
    /**
     * The shown order, results or suggestions and then apps; each page is built from a sublist of
     * it.
     */
    private final List<DrawerItemView.ItemData> items = new ArrayList<DrawerItemView.ItemData>();
    /**
     * 0 until the first measure, and buildPages builds nothing while it is 0.
     */
    private int cellsPerPage;
    /**
     * Kept across rebuilds and clamped by showPage.
     */
    private int page;
    private float downX;

    public DrawerLayout(Context context) {
        super(context);
    }

    /** The grid neither updates an indicator nor starts drags: neither is kept. */
    public void setIndicator(IndicatorView indicator) {
    }

    public void setDragSource(DragSource source) {
    }

    public void setData(List<DrawerItemView.ItemData> all, List<SearchItem> results, List<SearchItem> displayList) {
        items.clear();
        // A non-null result list wins even when empty: it shows no cells, as the apps are only
        // added when results is null.
        List<SearchItem> shown = results != null ? results : displayList;
        for (int i = 0; shown != null && i < shown.size(); i++) {
            items.add(ItemGroupView.toItemData(getContext(), shown.get(i)));
        }
        if (results == null && all != null) {
            items.addAll(all);
        }
        buildPages();
    }

    /** Takes the apps (data.model.AppInfo) out of the grid. */
    public void removeApps(List apps) {
        for (int i = 0; i < apps.size(); i++) {
            for (Iterator<DrawerItemView.ItemData> it = items.iterator(); it.hasNext(); ) {
                // Matches by id, so every cell of that app is removed.
                if (it.next().getId() == ((AppInfo) apps.get(i)).getId()) {
                    it.remove();
                }
            }
        }
        buildPages();
    }

    public void resetPage() {
        showPage(0);
    }

    private void showPage(int index) {
        // With 3 pages, index 5 gives 2; with no pages, min gives -1 and max makes it 0.
        page = Math.max(0, Math.min(index, getChildCount() - 1));
        // Before layout the width is 0 and so is the scroll; onLayout calls this again.
        scrollTo(page * getWidth(), 0);
    }

    /** One page of cells for each cellsPerPage items; none until the page size is known. */
    private void buildPages() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).cleanup();
        }
        removeAllViews();
        // 25 items at 12 a page give pages of 12, 12 and 1.
        for (int start = 0; cellsPerPage > 0 && start < items.size(); start += cellsPerPage) {
            ItemGroupView cells = new ItemGroupView(getContext());
            cells.setItems(items.subList(start, Math.min(start + cellsPerPage, items.size())));
            addView(cells);
        }
        showPage(page);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // A height of 1000 and icons of 180 give 5 rows; with 4 columns that is 20 cells a page.
        int rows = Math.max(1, height / getResources().getDimensionPixelSize(R.dimen.fast_search_app_icon_size));
        int perPage = rows * getResources().getInteger(R.integer.fast_search_col);
        // Rebuilds only when the page size changes, so measures at the same height keep the pages.
        if (perPage != cellsPerPage) {
            cellsPerPage = perPage;
            buildPages();
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Page i spans from i widths to i + 1 widths across.
            getChildAt(i).layout(i * (r - l), 0, (i + 1) * (r - l), getChildAt(i).getMeasuredHeight());
        }
        // Scrolls again now that the width is known.
        showPage(page);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) > getWidth() / 4) {
            showPage(event.getX() < downX ? page + 1 : page - 1);
            // The up event goes no further into the cells.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
