/*
 * Reuses Folder's grid, fading and bus handling but lists hidden apps, and adds a password gate.
 * When locked, refresh shows only the password field. Typing the exact password unlocks the folder
 * and shows the apps. Any store change in CONTAINER refreshes it. A drop writes the app's key as
 * false in the dock container and true in this one.
 */
package com.ralsadex.launcherpro.folder;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.graphics.engine.widget.GLEditText;
import com.ralsadex.launcherpro.ItemCache;
import com.ralsadex.launcherpro.common.core.AppInfoLoader;
import com.ralsadex.launcherpro.common.core.DesktopInfoLoader;
import com.ralsadex.launcherpro.common.core.TaskExecutor;
import com.ralsadex.launcherpro.common.drag.DragController;
import com.ralsadex.launcherpro.common.drag.DragSource;
import com.ralsadex.launcherpro.common.drag.DropTarget;
import com.ralsadex.launcherpro.common.listener.ItemListener;
import com.ralsadex.launcherpro.data.Item;
import com.ralsadex.launcherpro.data.model.AppItem;
import com.ralsadex.launcherpro.dock.view.Dock;
import com.ralsadex.settings.LauncherSetting;
import com.ralsadex.settings.LauncherSettingException;
import com.ralsadex.settings.SettingsException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The hidden folder, on the bus as type 17: the apps hidden from the home screen and the drawer,
 * kept in the item store under CONTAINER. While the setting key_setting_pwd holds a password it
 * opens locked, showing only the password field, until the password is typed; it locks again
 * when closed or when the password changes. Apps dropped on it while it is open are hidden.
 */
public class HideFolder2 extends Folder implements DropTarget, ItemListener {
    /** The item store's container of the hidden apps. */
    public static final int CONTAINER = 3;
    public static final int TYPE = 17;
    private final GLEditText passwordField;
    private String password;
    /**
     * Starts locked. With no password stored, isLocked still returns false, so the folder opens
     * straight to its apps.
     */
    private boolean locked = true;

    public HideFolder2(Context context, AttributeSet attrs) {
        super(context, attrs);
        passwordField = new GLEditText(context);
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit, so the folder unlocks the moment the full password is
                // typed. An empty field never matches.
                if (locked && s.length() > 0 && s.toString().equals(password)) {
                    locked = false;
                    // If clearing the field re-enters this watcher, locked is already false, so
                    // the check fails and nothing repeats.
                    s.clear();
                    refresh();
                }
            }
        });
        ItemCache.getInstance().addListener(CONTAINER, this);
        // Later password changes take effect only through onPasswordChanged.
        readPassword();
    }

    @Override
    public void cleanup() {
        super.cleanup();
        ItemCache.getInstance().removeListener(CONTAINER, this);
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void setDragController(DragController dragController) {
        super.setDragController(dragController);
        dragController.addDropTarget(this);
    }

    private boolean isLocked() {
        // Password "1234" with the flag set means locked. A null or empty password means unlocked
        // whatever the flag says.
        return locked && !TextUtils.isEmpty(password);
    }

    /** Takes the new password and locks the folder. */
    public void onPasswordChanged() {
        readPassword();
        locked = true;
        refresh();
    }

    private void readPassword() {
        try {
            password = LauncherSetting.getLauncherSetting().getValue("key_setting_pwd");
        } catch (SettingsException | LauncherSettingException e) {
            password = null;
        }
    }

    @Override
    public void refresh() {
        if (isLocked()) {
            removeAllViews();
            addCell(passwordField);
            relayout();
        } else {
            super.refresh();
        }
    }

    @Override
    protected List<AppItem> getApps() {
        List<AppItem> apps = new ArrayList<>();
        List<AppItem> all = AppInfoLoader.getInstance().getAppItems();
        for (int i = 0; all != null && i < all.size(); i++) {
            // Unlike Folder, only the hidden flag matters here. Folder membership and the dock are
            // not checked.
            if (DesktopInfoLoader.getInstance().isHidden(all.get(i).getComponentName())) {
                apps.add(all.get(i));
            }
        }
        return apps;
    }

    @Override
    protected void open() {
        // The refresh inside super.open places the password field in the grid before showKeyboard
        // focuses it.
        super.open();
        showKeyboard();
    }

    @Override
    protected void close() {
        super.close();
        // Relocks at once while the fade-out still runs. The grid is rebuilt only at the next
        // refresh.
        locked = true;
    }

    @Override
    public void showKeyboard() {
        if (isLocked()) {
            passwordField.requestFocus();
        }
    }

    @Override
    public boolean canAcceptDrop() {
        return !isLocked();
    }

    @Override
    public boolean acceptDrop(DragSource source, Object info) {
        // Besides being unlocked, the folder must be visible, and drops from itself are refused.
        return isVisible() && !isLocked() && source != this && info instanceof AppItem;
    }

    @Override
    public void onDrop(DragSource source, Object info) {
        final String key = DesktopInfoLoader.key(((AppItem) info).getComponentName());
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The dock flag is cleared too, so an app dragged from the dock leaves it when
                // hidden.
                ItemCache.getInstance().putBooleanValue(Dock.CONTAINER, key, false);
                ItemCache.getInstance().putBooleanValue(CONTAINER, key, true);
            }
        });
    }

    @Override
    public void onItemsChanged(ItemCache cache, Map<String, Item> items) {
        // Store writes come from background tasks, so the refresh is posted to the UI thread.
        TaskExecutor.runOnUi(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }
}
