package com.ralsadex.launcherpro.search;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.graphics.engine.view.GLContentView;
import com.graphics.engine.view.GLView;
import com.ralsadex.launcherpro.common.core.AppInfoLoader;
import com.ralsadex.launcherpro.common.message.MessageCenter;
import com.ralsadex.launcherpro.common.message.MessageHandler;
import com.ralsadex.launcherpro.common.message.ViewRegistry;
import com.ralsadex.launcherpro.data.model.AppInfo;
import com.ralsadex.launcherpro.search.SearchResources.LayoutRes;
import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;
import com.ralsadex.launcherpro.search.view.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search layer of the home screen (bus type 1, opened by the search bar): while it shows,
 * the search panel (search_view) is among the Android views laid over the GL content. A panel
 * that the drawer hides (arg1 2) comes back when the drawer closes. Each time it shows, the panel
 * is handed the recently used apps.
 */
public class SearchLayer extends GLView implements MessageHandler {
    public static final int TYPE = 1;
    private static final int FROM_DRAWER = 2;
    private SearchView panel;
    private boolean hiddenByDrawer;

    public SearchLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        MessageCenter.getInstance().register(this);
        ViewRegistry.getInstance().register(this);
    }

    @Override
    public boolean handleMessage(int who, int cmd, Message msg) {
        boolean byDrawer = msg != null && msg.arg1 == FROM_DRAWER;
        if (cmd == 0 && !isVisible() && (!byDrawer || hiddenByDrawer)) {
            ViewGroup overlay = GLContentView.of(this).getOverlayedViewGroup();
            if (panel == null) {
                panel = (SearchView) LayoutInflater.from(getContext()).inflate(LayoutRes.search_view, overlay, false);
            }
            panel.setRecentAppList(recentApps());
            overlay.addView(panel);
            setVisible(true);
            hiddenByDrawer = false;
        } else if (cmd == 1 && isVisible()) {
            ((ViewGroup) panel.getParent()).removeView(panel);
            setVisible(false);
            hiddenByDrawer = byDrawer;
        }
        return true;
    }

    /** The apps tapped in the drawer's search (SearchHistory), newest first, that are installed. */
    private List<SearchAppInfo> recentApps() {
        List<SearchAppInfo> installed = AppInfoLoader.getInstance().getSearchApps();
        List<SearchAppInfo> recent = new ArrayList<SearchAppInfo>();
        for (Object record : new SearchHistory(getContext()).getRecords()) {
            for (SearchAppInfo app : installed) {
                if (app.getComponentName().equals(((AppInfo) record).getComponent())) {
                    recent.add(app);
                }
            }
        }
        return recent;
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
