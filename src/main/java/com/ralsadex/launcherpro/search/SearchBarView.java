package com.ralsadex.launcherpro.search;

import android.content.Context;
import android.util.AttributeSet;

import com.graphics.engine.view.GLFrameLayout;
import com.graphics.engine.view.GLView;
import com.ralsadex.launcherpro.common.message.ViewRegistry;
import com.ralsadex.settings.LauncherSetting;
import com.ralsadex.settings.LauncherSettingException;
import com.ralsadex.settings.SettingItemChangeUtil;
import com.ralsadex.settings.SettingsException;

/**
 * The search bar at the top of the home screen: a tap opens the search panel (bus type 1). It is
 * shown while the setting key_show_searchbar allows it (true when unset).
 */
public class SearchBarView extends GLFrameLayout {
    private static final int SEARCH_LAYER = 1;

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(GLView v) {
                ViewRegistry.getInstance().show(SEARCH_LAYER);
            }
        });
    }

    public void setSearchBarVisible(boolean visible) {
        setVisible(visible);
    }

    /** Shows or hides the bar again as the setting says. */
    public void refresh() {
        boolean visible = true;
        try {
            visible = SettingItemChangeUtil.toBoolean(LauncherSetting.getLauncherSetting().getValue("key_show_searchbar"));
        } catch (SettingsException | LauncherSettingException e) {
            // unset: the bar shows
        }
        setSearchBarVisible(visible);
    }
}
