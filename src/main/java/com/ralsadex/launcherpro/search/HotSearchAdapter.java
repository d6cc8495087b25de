/*
 * Each add method builds one Section of Items, where every Item holds its text, an optional icon
 * and the Runnable a tap runs, and then appends it to the sections list and refreshes the list.
 * getView turns one section into a title and rows of cells, `columns` cells per row. Hot-word and
 * quick-search taps build the engine URL at tap time through searchAction, then load it like hot
 * sites and games through openAction. Those loads need setWebView first, or the taps do nothing.
 */
package com.ralsadex.launcherpro.search;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.launcherpro.search.SearchResources.StringRes;
import com.ralsadex.launcherpro.search.common.SearchEngineConfig;
import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;
import com.ralsadex.launcherpro.search.data.hotSite.HotSiteInfo;
import com.ralsadex.launcherpro.search.data.hotSite.HotSiteList;
import com.ralsadex.launcherpro.search.data.hotWord.HotWordInfo;
import com.ralsadex.launcherpro.search.data.hotgame.HotGameInfo;
import com.ralsadex.launcherpro.search.data.hotgame.HotGameList;
import com.ralsadex.launcherpro.search.view.SearchWebViewImL;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot-search panel shown while the search box is empty: one row per section, in the order
 * the sections are added. Hot words are searched with the chosen engine, and hot sites, hot games
 * and the web-search item open in the panel's web view; recent apps start.
 */
public class HotSearchAdapter extends BaseAdapter {

    private static final int MAX_HOT_WORDS = 12;

    private final Context context;
    /**
     * One entry per list position, in the order the add methods ran; clear is the only way to drop
     * them.
     */
    private final List<Section> sections = new ArrayList<Section>();
    private SearchWebViewImL webView;

    public HotSearchAdapter(Context context) {
        this.context = context;
    }

    public void setWebView(SearchWebViewImL webView) {
        this.webView = webView;
    }

    public void clear() {
        sections.clear();
        notifyDataSetChanged();
    }

    /**
     * Shows the first 12 words.
     */
    public void addHotWords(ArrayList<HotWordInfo> words) {
        // Three cells per row, so a full set of 12 words makes 4 rows, and 5 words make a row of 3
        // and a row of 2.
        Section section = new Section(StringRes.hot_word_title, 3);
        // Fewer than 12 words are all shown; an empty list still adds a section whose view holds
        // only the title.
        for (HotWordInfo word : words.subList(0, Math.min(MAX_HOT_WORDS, words.size()))) {
            section.add(word.keyword, null, searchAction(word.keyword));
        }
        add(section);
    }

    public void addRecentApps(List<SearchAppInfo> apps) {
        Section section = new Section(StringRes.search_recent, 4);
        for (final SearchAppInfo app : apps) {
            section.add(app.getTitle(), app.getIcon(), new Runnable() {
                @Override
                public void run() {
                    // The app's intent carries FLAG_ACTIVITY_NEW_TASK, so it can be started from
                    // this adapter's context even when that context is not an Activity.
                    context.startActivity(app.getIntent());
                }
            });
        }
        add(section);
    }

    /**
     * A row that opens the chosen engine's search page.
     */
    public void addQuickSearchItem() {
        // Title resource 0 makes getView skip the title row, and one column gives the item the
        // full width.
        Section section = new Section(0, 1);
        // An empty query is encoded as an empty string, so the tap loads the bare engine URL.
        section.add(context.getString(StringRes.search_go_web), null, searchAction(""));
        add(section);
    }

    public void addHotSites(HotSiteList list) {
        Section section = new Section(StringRes.hot_site_title, 4);
        for (HotSiteInfo site : list.sites) {
            section.add(site.mTitle, null, openAction(site.mUrl));
        }
        add(section);
    }

    public void addHotGames(HotGameList list) {
        Section section = new Section(StringRes.hot_game_title, 4);
        for (HotGameInfo game : list.games) {
            section.add(game.mTitle, null, openAction(game.mUrl));
        }
        add(section);
    }

    private void add(Section section) {
        sections.add(section);
        notifyDataSetChanged();
    }

    private Runnable searchAction(final String query) {
        return new Runnable() {
            @Override
            public void run() {
                // The engine URL is read when the row is tapped, not when it is built, so a change
                // of engine also applies to rows already shown; Uri.encode escapes the query, so
                // "a b" becomes "a%20b".
                openAction(SearchEngineConfig.getEngineUrl(context) + Uri.encode(query)).run();
            }
        };
    }

    private Runnable openAction(final String url) {
        return new Runnable() {
            @Override
            public void run() {
                // Without a web view the tap is silently ignored.
                if (webView != null) {
                    webView.loadSearchUrl(url);
                }
            }
        };
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when sections are cleared and added again.
        return position;
    }

    /**
     * The section's title, then its items in rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Section section = sections.get(position);
        // convertView is never reused: each call builds a fresh view tree for the section.
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        // 8 dp in pixels, which sets the padding of the section and of each cell; the icon size is
        // derived from it.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        if (section.titleRes != 0) {
            TextView title = new TextView(context);
            title.setText(section.titleRes);
            title.setTextColor(0x8A000000);
            view.addView(title);
        }
        LinearLayout row = null;
        for (int i = 0; i < section.items.size(); i++) {
            // A new row starts at every multiple of columns: with 4 columns and 5 items, items 0
            // to 3 fill the first row and item 4 starts the second.
            if (i % section.columns == 0) {
                row = new LinearLayout(context);
                view.addView(row);
            }
            final Item item = section.items.get(i);
            TextView cell = new TextView(context);
            cell.setText(item.text);
            cell.setTextColor(0xDE000000);
            cell.setGravity(Gravity.CENTER);
            cell.setSingleLine(true);
            cell.setPadding(padding, padding, padding, padding);
            if (item.icon != null) {
                // Six times the padding, which comes to 48 dp.
                int size = 6 * padding;
                // setCompoundDrawables draws only drawables that have bounds, so the icon would
                // not show without this call.
                item.icon.setBounds(0, 0, size, size);
                cell.setCompoundDrawables(null, item.icon, null, null);
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.action.run();
                }
            });
            // Width 0 with weight 1 splits each row's width evenly among its cells, so a lone cell
            // in the last row takes the whole width.
            row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return view;
    }

    private static class Section {
        final int titleRes;
        final int columns;
        final List<Item> items = new ArrayList<Item>();

        Section(int titleRes, int columns) {
            this.titleRes = titleRes;
            this.columns = columns;
        }

        void add(String text, Drawable icon, Runnable action) {
            items.add(new Item(text, icon, action));
        }
    }

    private static class Item {
        final String text;
        final Drawable icon;
        final Runnable action;

        Item(String text, Drawable icon, Runnable action) {
            this.text = text;
            this.icon = icon;
            this.action = action;
        }
    }
}
