package com.ralsadex.launcherpro.preview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.graphics.engine.view.GLFrameLayout;
import com.ralsadex.launcherpro.workspace.view.Workspace;
import com.ralsadex.mibc.launcherpro.R;

/**
 * The strip of the workspace's pages shown at the top while an item is dragged, one frame per
 * page side by side, under the search bar's place when the bar shows.
 */
public class DragPreview extends GLFrameLayout {

    public DragPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWorkspace(Workspace workspace) {
        workspace.setDragPreview(this);
    }

    public void setSearchBarVisible(boolean visible) {
        int top = visible ? getResources().getDimensionPixelSize(R.dimen.home_search_bar_height) : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    /** Shows one frame per page. */
    public void show(int pageCount) {
        removeAllViews();
        int width = (getWidth() - getPaddingLeft() - getPaddingRight()) / pageCount;
        for (int i = 0; i < pageCount; i++) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.leftMargin = i * width;
            GLFrameLayout frame = new GLFrameLayout(getContext());
            frame.setBackgroundDrawable(new ColorDrawable(0x66FFFFFF));
            addView(frame, lp);
        }
        measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
        setVisible(true);
    }

    public void hide() {
        setVisible(false);
        removeAllViews();
    }
}
