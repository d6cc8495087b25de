package com.ralsadex.launcherpro.gesture;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.graphics.engine.view.GLView;
import com.ralsadex.launcherpro.common.interaction.state.InteractionState;
import com.ralsadex.launcherpro.common.message.KeyEventStack;
import com.ralsadex.launcherpro.common.message.ViewRegistry;
import com.ralsadex.launcherpro.common.status.screen.ScreenStateManager;
import com.ralsadex.launcherpro.workspace.view.Workspace;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's swipes over its targets: on the home screen (no layer open) a fling up opens
 * the drawer (bus type 2), and a sideways fling on the workspace turns its page. The top
 * container hands it each touch first. It is active, and the menu key with it, from its creation
 * to its release while no drag runs.
 */
public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    private static final int DRAWER = 2;
    private static GestureHandler active;
    private final GestureDetector detector;
    private final List<GLView> targets = new ArrayList<>();
    private GLView downTarget;

    public GestureHandler(Context context) {
        detector = new GestureDetector(context, this, new Handler(Looper.getMainLooper()));
        active = this;
    }

    /** The handler of the running launcher, or null. */
    public static GestureHandler getActive() {
        return active;
    }

    public void addTarget(GLView target) {
        if (target != null && !targets.contains(target)) {
            targets.add(target);
        }
    }

    public boolean isActive() {
        return active == this && !InteractionState.getInstance().isBusy();
    }

    /** @return true when the touch ended a gesture that was acted on */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downTarget = targetAt(event.getX(), event.getY());
        }
        return isActive() && detector.onTouchEvent(event);
    }

    /** The last added visible target under the point (the drawer is added after the home parts). */
    private GLView targetAt(float x, float y) {
        Rect r = new Rect();
        for (int i = targets.size() - 1; i >= 0; i--) {
            GLView target = targets.get(i);
            if (target.getGlobalVisibleRect(r) && r.contains((int) x, (int) y)) {
                return target;
            }
        }
        return null;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean onHome = downTarget != null && KeyEventStack.getInstance().isEmpty()
                && !ScreenStateManager.getInstance().isEditMode();
        if (!onHome) {
            return false;
        }
        if (Math.abs(velocityY) > Math.abs(velocityX)) {
            if (velocityY < 0) {
                ViewRegistry.getInstance().show(DRAWER);
                return true;
            }
        } else if (downTarget instanceof Workspace) {
            Workspace workspace = (Workspace) downTarget;
            workspace.snapToPage(workspace.getCurrentPage() + (velocityX < 0 ? 1 : -1));
            return true;
        }
        return false;
    }

    public void release() {
        if (active == this) {
            active = null;
        }
        targets.clear();
    }
}
