/*
 * The host wires this view up after inflation. setWorkspace links the workspace and the inner
 * widget list to it, setIndicator hands over the page indicator, and setDragController subscribes
 * it to drags. show and hide both switch edit mode and push or remove this view on the key-event
 * stack, so back reaches it while it is open.
 */
package com.ralsadex.launcherpro.preview;

import android.content.Context;
import android.util.AttributeSet;

import com.graphics.engine.view.GLFrameLayout;
import com.ralsadex.launcherpro.common.drag.DragController;
import com.ralsadex.launcherpro.common.drag.DragSource;
import com.ralsadex.launcherpro.common.keyevent.KeyEventHandler;
import com.ralsadex.launcherpro.common.message.KeyEventStack;
import com.ralsadex.launcherpro.common.status.screen.ScreenStateManager;
import com.ralsadex.launcherpro.indicator.IndicatorView;
import com.ralsadex.launcherpro.preview.addingtool.widget.WidgetContentView;
import com.ralsadex.launcherpro.workspace.view.Workspace;
import com.ralsadex.mibc.launcherpro.R;

/**
 * The adding tool over the workspace, shown in edit mode: the widgets that can be added. While it
 * is shown the page indicator is hidden; back, a bound widget or a drag closes it.
 */
public class AddingPreview extends GLFrameLayout implements DragController.DragListener, KeyEventHandler {
    private WidgetContentView widgetContent;
    private IndicatorView indicator;
    /**
     * Records the indicator's visibility at the moment show ran. hide restores it, so an indicator
     * that was already hidden stays hidden.
     */
    private boolean indicatorWasVisible;

    public AddingPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The widget list exists only after inflation, so calling setWorkspace or refresh before
        // this point would fail on a null field.
        widgetContent = (WidgetContentView) findViewById(R.id.adding_widget_content);
    }

    public void setWorkspace(Workspace workspace) {
        workspace.setAddingPreview(this);
        widgetContent.setAddingPreview(this, workspace);
    }

    public void setIndicator(IndicatorView indicator) {
        this.indicator = indicator;
    }

    public void setDragController(DragController dragController) {
        dragController.addDragListener(this);
    }

    public void refresh() {
        widgetContent.refresh();
    }

    /** Keeps the search bar's place free at the top, or not. */
    public void setSearchBarVisible(boolean visible) {
        int top = visible ? getResources().getDimensionPixelSize(R.dimen.home_search_bar_height) : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    public void show() {
        // This guard stops a second show from overwriting indicatorWasVisible with the
        // already-hidden state and from pushing this handler twice.
        if (isVisible()) {
            return;
        }
        // The widget list is rebuilt on each show, which picks up widgets installed since the last
        // time it was open.
        refresh();
        setVisible(true);
        ScreenStateManager.getInstance().setEditMode(true);
        if (indicator != null) {
            indicatorWasVisible = indicator.isVisible();
            indicator.setVisible(false);
        }
        KeyEventStack.getInstance().push(this);
    }

    public void hide() {
        if (!isVisible()) {
            return;
        }
        setVisible(false);
        ScreenStateManager.getInstance().setEditMode(false);
        if (indicator != null) {
            indicator.setVisible(indicatorWasVisible);
        }
        KeyEventStack.getInstance().remove(this);
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        hide();
    }

    /** Once closed for a drag it stays closed. */
    @Override
    public void onDragEnd() {
    }

    @Override
    public boolean onBackPressed() {
        hide();
        // Back is reported as consumed, so it goes no further.
        return true;
    }

    @Override
    public boolean onMenuKey() {
        return false;
    }
}
