package com.ralsadex.launcherpro.common.message;

import android.util.SparseArray;

import com.graphics.engine.view.GLView;

/**
 * The launcher's layers by their bus type, and their showing and hiding: show and hide send the
 * bus's show (0) and hide (1) commands to the type, and a layer is showing while its view is
 * visible.
 */
public class ViewRegistry {
    private static final int CMD_SHOW = 0;
    private static final int CMD_HIDE = 1;
    private static final ViewRegistry instance = new ViewRegistry();
    private final SparseArray<MessageHandler> views = new SparseArray<MessageHandler>();

    public static ViewRegistry getInstance() {
        return instance;
    }

    public synchronized void register(MessageHandler view) {
        views.put(view.getType(), view);
    }

    /** Only the view registered for its type is dropped. */
    public synchronized void unregister(MessageHandler view) {
        if (views.get(view.getType()) == view) {
            views.remove(view.getType());
        }
    }

    /** The view registered for the type, or null. */
    public synchronized MessageHandler getView(int type) {
        return views.get(type);
    }

    public void show(int type) {
        MessageCenter.getInstance().send(-1, type, CMD_SHOW, null);
    }

    public void hide(int type) {
        MessageCenter.getInstance().send(-1, type, CMD_HIDE, null);
    }

    public boolean isShowing(int type) {
        MessageHandler view = getView(type);
        return view instanceof GLView && ((GLView) view).isVisible();
    }
}
