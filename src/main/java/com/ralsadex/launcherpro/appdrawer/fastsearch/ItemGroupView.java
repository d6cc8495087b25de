/*
 * Lays drawer cells out in a grid of fixed columns and sends their clicks on. setItems inflates
 * one DrawerItemView per item and binds it, replacing the old cells. onMeasure sizes the group by
 * its row count and each cell to one column, and onLayout places cell i at column i % columns, row
 * i / columns. toItemData builds the cell data and click action for a search item, which onClick
 * runs before it posts app clicks.
 */
package com.ralsadex.launcherpro.appdrawer.fastsearch;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.graphics.engine.view.GLLayoutInflater;
import com.graphics.engine.view.GLView;
import com.graphics.engine.view.GLViewGroup;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.common.message.MessageCenter;
import com.ralsadex.launcherpro.common.util.AppLauncher;
import com.ralsadex.launcherpro.data.item.ItemInfo;
import com.ralsadex.launcherpro.recommend.RecommendUtil;
import com.ralsadex.launcherpro.search.SearchItem;
import com.ralsadex.mibc.launcherpro.R;

import java.util.List;

/**
 * Drawer cells in rows of R.integer.fast_search_col. A click runs the cell's action; an app's
 * click then goes to the search view over the bus (command 18), which records it in the history.
 */
public class ItemGroupView extends GLViewGroup implements GLView.OnClickListener {
    /**
     * The divisor of every layout step here, so the resource must be positive.
     */
    private final int columns;
    /**
     * One fixed row height in pixels for every row, the app icon size.
     */
    private final int cellHeight;

    public ItemGroupView(Context context) {
        super(context);
        columns = getResources().getInteger(R.integer.fast_search_col);
        cellHeight = getResources().getDimensionPixelSize(R.dimen.fast_search_app_icon_size);
    }

    public void setItems(List<DrawerItemView.ItemData> items) {
        // The old cells are cleaned up and dropped first, so the group holds one cell for each
        // item of the latest list only.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).cleanup();
        }
        removeAllViews();
        GLLayoutInflater inflater = GLLayoutInflater.from(getContext());
        for (DrawerItemView.ItemData data : items) {
            DrawerItemView cell = (DrawerItemView) inflater.inflate(R.layout.drawer_item_view, null);
            cell.bindData(data);
            cell.setOnClickListener(this);
            addView(cell);
        }
    }

    /** As wide as the spec gives, as high as its rows. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // Rounds up: 9 cells in 4 columns give (9 + 3) / 4 = 3 rows; no cells give 0 rows and a
        // height of 0.
        int rows = (getChildCount() + columns - 1) / columns;
        setMeasuredDimension(width, rows * cellHeight);
        for (int i = 0; i < getChildCount(); i++) {
            // Integer division: a width of 1000 in 3 columns gives cells of 333, leaving 1 pixel
            // at the right.
            getChildAt(i).measure(View.MeasureSpec.makeMeasureSpec(width / columns, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / columns;
        for (int i = 0; i < getChildCount(); i++) {
            // With 4 columns, cell 5 lands in column 1 of row 1.
            int left = (i % columns) * cellWidth;
            int top = (i / columns) * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    public void onClick(GLView v) {
        DrawerItemView.ItemData data = ((DrawerItemView) v).getItemData();
        // A cell may have no action; an app cell is still posted below.
        if (data.getClickAction() != null) {
            data.getClickAction().run();
        }
        // Only a cell with an intent is TYPE_APP. Recommended apps from toItemData get no intent,
        // so their clicks are not posted.
        if (data.getItemType() == DrawerItemView.ItemData.TYPE_APP) {
            Message msg = new Message();
            // arg1 carries the app's id.
            msg.arg1 = data.getId();
            MessageCenter.getInstance().send(2, 2, 18, msg);
        }
    }

    /** A cell for a search item: an app starts, a recommended app opens its link. */
    public static DrawerItemView.ItemData toItemData(final Context context, final SearchItem item) {
        DrawerItemView.ItemData data;
        // With no appInfo, recommendInfo is read, so a search item needs one of the two.
        if (item.appInfo != null) {
            data = new DrawerItemView.ItemData(item.appInfo.getId());
            data.setTitle(item.appInfo.getTitle());
            data.setIntent(item.appInfo.getIntent());
            data.setIcon(item.appInfo.getIcon());
            data.setBadge(item.appInfo.getBadge());
            data.setClickAction(new Runnable() {
                @Override
                public void run() {
                    AppLauncher.getInstance().launch(item.appInfo);
                }
            });
        } else {
            // A recommended app has no item row, hence NO_ID.
            data = new DrawerItemView.ItemData(ItemInfo.NO_ID);
            data.setTitle(item.recommendInfo.title);
            data.setClickAction(new Runnable() {
                @Override
                public void run() {
                    // The activity starts from the context passed to toItemData.
                    context.startActivity(RecommendUtil.getOpenIntent(item.recommendInfo));
                }
            });
        }
        return data;
    }
}
