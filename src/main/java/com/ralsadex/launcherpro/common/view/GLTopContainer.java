package com.ralsadex.launcherpro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.graphics.engine.view.GLFrameLayout;
import com.ralsadex.launcherpro.common.core.AppInfoLoader;
import com.ralsadex.launcherpro.common.core.TaskExecutor;
import com.ralsadex.launcherpro.common.drag.DragController;
import com.ralsadex.launcherpro.dock.view.Dock;
import com.ralsadex.launcherpro.folder.Folder;
import com.ralsadex.launcherpro.gesture.GestureHandler;
import com.ralsadex.launcherpro.workspace.view.Workspace;
import com.ralsadex.mibc.launcherpro.R;

/**
 * The root of the home screen's GL views (gl_top_container). It enters the home screen: once the
 * activity that inflated it has started, the apps are loaded on the worker and the workspace,
 * dock and folder show them. Its touches go to a running drag first, then to the gestures, then
 * to the views under the finger.
 */
public class GLTopContainer extends GLFrameLayout {
    private DragController dragController;
    private boolean gestureTaken;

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
        // Posted, so the loaders the activity registers after inflating are in place first.
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppInfoLoader.getInstance().reload();
                        TaskExecutor.runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                onEnter();
                            }
                        });
                    }
                });
            }
        }, 0);
    }

    private void onEnter() {
        ((Workspace) findViewById(R.id.workspace)).refresh();
        ((Dock) findViewById(R.id.dock)).refresh();
        ((Folder) findViewById(R.id.folder)).refresh();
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
