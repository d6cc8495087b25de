/*
 * Shows a grid layer sized 4 by 4 and registers it on the message bus and in the view registry.
 * handleMessage opens the folder, closes it, or loads recommendations. refresh rebinds the apps
 * and then appends one cell per recommendation. Opening pushes the folder on the key-event stack
 * so back reaches it. Opening and closing each run a 200 ms fade that marks the screen as
 * animating until it ends.
 */
package com.ralsadex.launcherpro.folder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.graphics.engine.animation.AlphaAnimation;
import com.graphics.engine.animation.Animation;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.common.core.AppInfoLoader;
import com.ralsadex.launcherpro.common.core.DesktopInfoLoader;
import com.ralsadex.launcherpro.common.core.FolderInfoBuilder;
import com.ralsadex.launcherpro.common.drag.DragController;
import com.ralsadex.launcherpro.common.drag.DragSource;
import com.ralsadex.launcherpro.common.keyevent.KeyEventHandler;
import com.ralsadex.launcherpro.common.message.KeyEventStack;
import com.ralsadex.launcherpro.common.message.MessageCenter;
import com.ralsadex.launcherpro.common.message.MessageHandler;
import com.ralsadex.launcherpro.common.message.ViewRegistry;
import com.ralsadex.launcherpro.common.status.screen.ScreenStateManager;
import com.ralsadex.launcherpro.common.view.ItemGridView;
import com.ralsadex.launcherpro.data.model.AppItem;
import com.ralsadex.mibc.recomendads.model.AppAdsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The open folder, a layer over the home screen on the bus as type 9: command 0 opens it, 1
 * closes it, and back closes it. It shows the folder's apps that are neither hidden nor in the
 * dock, then the recommended apps that command 25 hands it (the message's "data"), each opening
 * its page on a tap. An app lifted out of it closes it, so it can be dropped on the home screen.
 */
public class Folder extends ItemGridView implements MessageHandler, KeyEventHandler, DragController.DragListener {
    public static final int TYPE = 9;
    private static final int CMD_OPEN = 0;
    private static final int CMD_CLOSE = 1;
    private static final int CMD_RECOMMEND = 25;
    private static final long ANIM_DURATION_MS = 200;
    /**
     * Starts empty so refresh works before command 25 arrives. Each command 25 replaces the whole
     * list.
     */
    private List<AppAdsItem> recommended = new ArrayList<>();

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs, 4, 4);
        // release undoes both of these registrations.
        MessageCenter.getInstance().register(this);
        ViewRegistry.getInstance().register(this);
    }

    @Override
    public void setDragController(DragController dragController) {
        super.setDragController(dragController);
        // Listening to drags lets the folder close itself when one of its own apps is lifted.
        dragController.addDragListener(this);
    }

    public void refresh() {
        // App cells are bound first and recommendation cells are appended after them, so
        // recommendations always sit at the end. relayout runs once after every cell is added.
        bindApps(getApps());
        for (int i = 0; i < recommended.size(); i++) {
            final AppAdsItem ad = recommended.get(i);
            // The data id is the recommendation's index in the list, for example 0 for the first.
            DrawerItemView.ItemData data = new DrawerItemView.ItemData(i);
            data.setTitle(ad.getTitle());
            data.setClickAction(new Runnable() {
                @Override
                public void run() {
                    // Each cell captures its own ad, so a click opens that ad's URL with
                    // ACTION_VIEW.
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getClickUrl()))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
            addCell(createCell(data));
        }
        relayout();
    }

    /** The apps this folder shows. */
    protected List<AppItem> getApps() {
        List<AppItem> apps = new ArrayList<>();
        List<AppItem> all = AppInfoLoader.getInstance().getAppItems();
        DesktopInfoLoader desktop = DesktopInfoLoader.getInstance();
        // A null app list gives an empty folder rather than an error.
        for (int i = 0; all != null && i < all.size(); i++) {
            AppItem app = all.get(i);
            // An app appears only if it belongs to the folder and is neither hidden nor in the
            // dock. Hiding or docking an app therefore removes it from here.
            if (FolderInfoBuilder.getInstance().isInFolder(app.getComponentName())
                    && !desktop.isHidden(app.getComponentName()) && !desktop.isInDock(app.getComponentName())) {
                apps.add(app);
            }
        }
        return apps;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(int who, int cmd, Message msg) {
        if (cmd == CMD_OPEN) {
            open();
        } else if (cmd == CMD_CLOSE) {
            close();
        } else if (cmd == CMD_RECOMMEND && msg != null) {
            // The list is read from the message's bundle under "data" and replaces the previous
            // list before the grid is rebuilt.
            recommended = (List<AppAdsItem>) msg.getData().getSerializable("data");
            refresh();
        }
        // Returns true for every command, including those it ignores.
        return true;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    /** The open folder takes the touches on it, so they don't reach the workspace under it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    protected void open() {
        // A second open does nothing, so the folder is never pushed twice on the key-event stack.
        if (isVisible()) {
            return;
        }
        refresh();
        setVisible(true);
        KeyEventStack.getInstance().push(this);
        animate(new AlphaAnimation(0, 1), null);
    }

    protected void close() {
        if (!isVisible()) {
            return;
        }
        // The folder leaves the key-event stack at once but stays visible until the fade-out ends.
        KeyEventStack.getInstance().remove(this);
        animate(new AlphaAnimation(1, 0), new Runnable() {
            @Override
            public void run() {
                setVisible(false);
            }
        });
    }

    private void animate(Animation animation, final Runnable atEnd) {
        // The animating flag is cleared in onAnimationEnd before atEnd runs.
        ScreenStateManager.getInstance().setAnimating(true);
        animation.setDuration(ANIM_DURATION_MS);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                ScreenStateManager.getInstance().setAnimating(false);
                if (atEnd != null) {
                    atEnd.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        startAnimation(animation);
    }

    public void release() {
        KeyEventStack.getInstance().remove(this);
        MessageCenter.getInstance().unregister(this);
        ViewRegistry.getInstance().unregister(this);
        removeAllViews();
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        // Only drags from this folder close it. Drags from elsewhere leave it open.
        if (source == this) {
            close();
        }
    }

    /** The folder stays closed after the drop; it shows its apps afresh when opened. */
    @Override
    public void onDragEnd() {
    }

    @Override
    public boolean onBackPressed() {
        // Back always closes the folder and reports the key as handled.
        close();
        return true;
    }

    @Override
    public boolean onMenuKey() {
        // The folder does not consume the menu key.
        return false;
    }
}
