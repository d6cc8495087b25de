package com.ralsadex.launcherpro.common.drag;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.graphics.engine.view.GLView;
import com.ralsadex.launcherpro.common.interaction.state.InteractionState;
import com.ralsadex.launcherpro.common.view.GLTopContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a drag over the top container: a source starts it with the item it lifts, the touches go
 * here while it runs, and on release the item is dropped on the topmost visible target under the
 * finger that accepts it. The listeners hear its start and end. Handed to the drawer as the
 * source of the items dragged out of it.
 */
public class DragController implements DragSource {
    public interface DragListener {
        void onDragStart(DragSource source, Object info);

        void onDragEnd();
    }

    private final GLTopContainer container;
    private final List<DropTarget> targets = new ArrayList<>();
    private final List<DragListener> listeners = new ArrayList<>();
    private boolean dragging;
    private DragSource source;
    private Object info;
    private float x, y;

    public DragController(GLTopContainer container) {
        this.container = container;
    }

    public void addDropTarget(DropTarget target) {
        if (!targets.contains(target)) {
            targets.add(target);
        }
    }

    public void addDragListener(DragListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Starts a drag of the item at the view's place; ignored while another runs. */
    public void startDrag(DragSource source, GLView view, Object info) {
        if (dragging) {
            return;
        }
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        x = r.exactCenterX() - container.getLeft();
        y = r.exactCenterY() - container.getTop();
        dragging = true;
        this.source = source;
        this.info = info;
        InteractionState.getInstance().setBusy(true);
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.onDragStart(source, info);
        }
    }

    /** Takes the top container's touches while a drag runs, in its coordinates. */
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        x = event.getX();
        y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            DropTarget target = findTarget();
            if (target != null) {
                target.onDrop(source, info);
            }
            endDrag();
        } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            endDrag();
        }
        return true;
    }

    private DropTarget findTarget() {
        Rect r = new Rect();
        for (int i = targets.size() - 1; i >= 0; i--) {
            DropTarget target = targets.get(i);
            GLView view = (GLView) target;
            if (view.getGlobalVisibleRect(r) && r.contains((int) x + container.getLeft(), (int) y + container.getTop())
                    && target.acceptDrop(source, info)) {
                return target;
            }
        }
        return null;
    }

    private void endDrag() {
        if (!dragging) {
            return;
        }
        dragging = false;
        source = null;
        info = null;
        InteractionState.getInstance().setBusy(false);
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.onDragEnd();
        }
    }

    public void release() {
        endDrag();
        targets.clear();
        listeners.clear();
    }
}
