/*
 * Drives the search panel inside a bare Robolectric activity: it inflates the search layout, feeds
 * it apps, contacts and SMS through an icon cache and a fake content provider, types into the edit
 * box, sends settings broadcasts and key events, and reads the outcome back from the result list's
 * adapter, the WebView shadow and the recorded events. Hot-search content comes from a local
 * HotSearchServer, and remote config comes from a ConfigServer, each reached through system
 * properties. Shared singletons (SearchEnvironment, SettingsStore, EventReporter, the icon cache)
 * and those properties are set in start, useConfig or loadPhoneData and reset in stop, so each
 * test starts from the same state.
 */
package com.ralsadex.launcherpro.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.net.core.service.config.ConfigCallback;
import com.net.core.service.config.ConfigManager;
import com.ralsadex.analytics.EventReporter;
import com.ralsadex.launcherpro.search.SearchConfig;
import com.ralsadex.launcherpro.search.SearchEnvironment;
import com.ralsadex.launcherpro.search.SearchResources.DrawableRes;
import com.ralsadex.launcherpro.search.SearchResources.IdRes;
import com.ralsadex.launcherpro.search.SearchResources.LayoutRes;
import com.ralsadex.launcherpro.search.common.SearchEngineConfig;
import com.ralsadex.launcherpro.search.data.SettingsStore;
import com.ralsadex.launcherpro.search.data.app.AppListItem;
import com.ralsadex.launcherpro.search.data.contact.ContactInfo;
import com.ralsadex.launcherpro.search.data.hotWord.HotWordInfo;
import com.ralsadex.launcherpro.search.data.message.MessageInfo;
import com.ralsadex.launcherpro.search.data.web.SearchInWebInfo;
import com.ralsadex.launcherpro.search.hotSearch.AdDataFromService;
import com.ralsadex.launcherpro.search.hotSearch.HotWordsDataUtil;
import com.ralsadex.launcherpro.search.hotSearch.SPUtil;
import com.ralsadex.launcherpro.search.manager.SearchDataManager;
import com.ralsadex.nativeads.events.EventTracker;
import com.ralsadex.testserver.ConfigServer;
import com.ralsadex.testserver.HotSearchServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchViewJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<Activity> controller;
    private SearchView panel;
    /**
     * One local server per test instance, started in start and stopped in stop.
     */
    private final HotSearchServer hotServer = new HotSearchServer();

    /** Answers the contacts and SMS providers' queries with one row each. */
    public static class PhoneData extends ContentProvider {
        /**
         * Rows are matched to the caller's projection by position, so the values below must follow
         * the order in which the search asks for its columns.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the three-column queries get a row; any other projection, such as a photo
            // lookup, gets an empty cursor with the requested columns.
            if (projection.length != 3) {
                return cursor; // a contact's photo: none
            } else if (uri.getAuthority().equals(ContactsContract.AUTHORITY)) {
                // The contacts row is an id, a name and a number; "Mail Carrier" is what a "mail"
                // query should find.
                cursor.addRow(new Object[] {7L, "Mail Carrier", "555-0100"});
            } else {
                // Any other authority, here "sms", gets one message whose body contains "mail".
                cursor.addRow(new Object[] {"555-0199", "Your mail arrived", 1000L});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() throws IOException {
        // Routes tracked events into EventReporter and empties its list, so the event-string
        // checks only see events from this test.
        EventTracker.getInstance().setListener(EventReporter.getInstance());
        EventReporter.getInstance().getEvents().clear();
        hotServer.start();
        // Both server URLs are set before any panel opens.
        System.setProperty(AdDataFromService.SERVER_URL_PROPERTY, hotServer.adsUrl());
        System.setProperty(HotWordsDataUtil.SERVER_URL_PROPERTY, hotServer.hotWordsUrl());
    }

    @After
    public void stop() {
        // controller stays null in tests that never call openPanel, such as the hot-word merge
        // test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // as the launcher does when it goes
        SearchEnvironment.getInstance().release();
        // loadPhoneData put a "Mailbox" icon into this singleton cache, which would otherwise leak
        // into the next test.
        SearchEnvironment.getInstance().getIconCache().clear(app);
        hotServer.stop();
        System.clearProperty(AdDataFromService.SERVER_URL_PROPERTY);
        System.clearProperty(HotWordsDataUtil.SERVER_URL_PROPERTY);
        // Cleared here as well, because useConfig sets it and does not clear it.
        System.clearProperty(ConfigManager.SERVER_URL_PROPERTY);
        EventTracker.getInstance().setListener(null);
    }

    private void openPanel() {
        // The layout is set between create and start so the panel is attached before the resume
        // and visible steps run.
        controller = Robolectric.buildActivity(Activity.class).create();
        controller.get().setContentView(LayoutRes.search_view);
        controller.start().resume().visible();
        idle();
        // Takes the first child of the content root, which is the root view of the search layout.
        panel = (SearchView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Closes and reopens the panel, as the launcher's search layer does. */
    private void reopenPanel() {
        // Removing and re-adding the same view detaches and reattaches it; the receiver test shows
        // that detaching unregisters the panel's broadcast receivers.
        ViewGroup parent = (ViewGroup) panel.getParent();
        parent.removeView(panel);
        parent.addView(panel);
        idle();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, so work posted by a text change or
        // broadcast is done before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T find(int id) {
        return panel.findViewById(id);
    }

    private void type(String text) {
        ((EditText) find(IdRes.search_editText)).setText(text);
        idle();
    }

    private List<Object> rows() {
        // Returns the adapter's data items, not views, so callers check rows by class with has.
        ListAdapter adapter = ((SearchResultListView) find(IdRes.search_result_view)).getAdapter();
        List<Object> rows = new ArrayList<Object>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getItem(i));
        }
        return rows;
    }

    private static boolean has(List<Object> rows, Class<?> type) {
        for (Object row : rows) {
            if (type.isInstance(row)) {
                return true;
            }
        }
        return false;
    }

    /** Each hot-search row's texts, joined. */
    private List<String> hotRows() {
        ListAdapter adapter = ((SearchResultListView) find(IdRes.search_result_view)).getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder text = new StringBuilder();
            collect(adapter.getView(i, null, panel), text);
            rows.add(text.toString());
        }
        return rows;
    }

    private static void collect(View view, StringBuilder text) {
        // TextView subclasses count as text too; views that are neither a TextView nor a ViewGroup
        // add nothing.
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private String loadedUrl() {
        return shadowOf((WebView) find(IdRes.web_view)).getLastLoadedUrl();
    }

    private boolean webShown() {
        return find(IdRes.search_web_view).getVisibility() == View.VISIBLE;
    }

    private static void waitFor(CountDownLatch latch) throws InterruptedException {
        // Fails after ten seconds instead of hanging when the latch is never counted down.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    /** Loads the app list, contacts and messages the way the launcher hands them to the search. */
    private void loadPhoneData() throws InterruptedException {
        // The same provider class serves both authorities and tells them apart by URI authority.
        Robolectric.setupContentProvider(PhoneData.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(PhoneData.class, "sms");
        ResolveInfo mailbox = new ResolveInfo();
        mailbox.activityInfo = new ActivityInfo();
        mailbox.activityInfo.packageName = "com.example.mail";
        mailbox.activityInfo.name = "com.example.mail.Main";
        mailbox.nonLocalizedLabel = "Mailbox";
        // The app list comes from this icon cache entry labelled "Mailbox", not from the package
        // manager, so "Mailbox" is the only app title the tests expect.
        SearchEnvironment.getInstance().getIconCache().updateIcons(app,
                Collections.singletonList(mailbox), Collections.<Drawable>singletonList(new ColorDrawable()));
        SearchEnvironment.getInstance().loadContacts();
        SearchEnvironment.getInstance().loadSms();
        CountDownLatch loaded = new CountDownLatch(1);
        // Returns only after a task queued on SearchDataManager behind the two loads has run.
        SearchDataManager.getInstance().execute(loaded::countDown);
        waitFor(loaded);
    }

    @Test
    public void typingFindsAppsContactsAndMessagesAndOffersTheWeb() throws Exception {
        openPanel();
        loadPhoneData();
        // The chosen come-form value is expected back from SearchEnvironment's search state.
        panel.setComeForm(SearchView.COME_FORM_SECOND);
        // "mail" hits the Mailbox app, the contact "Mail Carrier" and the message "Your mail
        // arrived", and the web-search row is offered as well.
        type("mail");

        List<Object> rows = rows();
        List<String> apps = new ArrayList<String>();
        for (Object row : rows) {
            if (row instanceof AppListItem) {
                apps.add(((AppListItem) row).list.get(0).getTitle());
            }
        }
        // AppListItem holds a list of apps; only the first one's title is collected per row.
        assertEquals(Collections.singletonList("Mailbox"), apps);
        assertTrue(has(rows, ContactInfo.class));
        assertTrue(has(rows, MessageInfo.class));
        assertTrue(has(rows, SearchInWebInfo.class));
        assertEquals(View.VISIBLE, find(IdRes.search_clear_text).getVisibility());
        SearchEnvironment.SearchState state = SearchEnvironment.getInstance().getSearchState();
        assertTrue(state.searchOpened);
        assertEquals(SearchView.COME_FORM_SECOND, state.getComeForm());

        // With no local matches, the web-search row is still expected.
        type("zzz");
        rows = rows();
        assertFalse(has(rows, AppListItem.class) || has(rows, ContactInfo.class) || has(rows, MessageInfo.class));
        assertTrue(has(rows, SearchInWebInfo.class));
    }

    @Test
    public void aSwitchTurnedOffLeavesItsSectionOutUntilTurnedOn() throws Exception {
        // Receiver count taken before the panel opens, as the baseline for the check at the end.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        openPanel();
        loadPhoneData();
        type("mail");

        // as the settings screen does
        SettingsStore.getInstance(app).putBoolean(SearchEngineConfig.SHOW_CONTACT_KEY, false);
        app.sendBroadcast(new Intent(SearchEngineConfig.CONTACT_CHANGED_ACTION));
        idle();
        assertFalse(has(rows(), ContactInfo.class));
        // Turning contacts off leaves the message section in place.
        assertTrue(has(rows(), MessageInfo.class));

        SettingsStore.getInstance(app).putBoolean(SearchEngineConfig.SHOW_MESSAGE_KEY, false);
        app.sendBroadcast(new Intent(SearchEngineConfig.MESSAGE_CHANGED_ACTION));
        idle();
        assertFalse(has(rows(), MessageInfo.class));
        assertTrue(has(rows(), AppListItem.class));

        SettingsStore.getInstance(app).putBoolean(SearchEngineConfig.SHOW_CONTACT_KEY, true);
        app.sendBroadcast(new Intent(SearchEngineConfig.CONTACT_CHANGED_ACTION));
        idle();
        assertTrue(has(rows(), ContactInfo.class));

        // closing the panel lets its receivers go
        ((ViewGroup) panel.getParent()).removeView(panel);
        assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
    }

    @Test
    public void searchActionLoadsTheEngineUrlAndBackClosesThePage() {
        // Engine chosen before the panel opens.
        SettingsStore.getInstance(app).putString(SearchEngineConfig.SEARCH_ENGINE_URL_KEY, SearchEngineConfig.BING_URL);
        openPanel();
        type("salt & pepper #1");
        ((EditText) find(IdRes.search_editText)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();

        assertTrue(webShown());
        // The query is percent-encoded before being appended to the engine URL: spaces become %20,
        // '&' becomes %26 and '#' becomes %23, so "salt & pepper #1" becomes
        // "salt%20%26%20pepper%20%231".
        assertEquals(SearchEngineConfig.BING_URL + "salt%20%26%20pepper%20%231", loadedUrl());
        assertTrue(EventReporter.getInstance().getEvents().toString().contains("launcher_search_webview_input_method_click"));

        // Back is sent as an ACTION_UP event; the panel consumes it, hides the web page and keeps
        // the typed text.
        assertTrue(panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(webShown());
        assertEquals("salt & pepper #1", panel.getInputText());
    }

    @Test
    public void yahooSearchUsesTheRegionalUrlAndIsCounted() {
        SettingsStore.getInstance(app).putString(SearchEngineConfig.SEARCH_ENGINE_URL_KEY, SearchEngineConfig.YAHOO_URL);
        openPanel();
        type("cats");
        panel.startNetworkSearch();

        // For Yahoo the URL comes from getYahooCountryUrl rather than the stored YAHOO_URL value,
        // and the query is appended as usual.
        assertEquals(SearchEngineConfig.getYahooCountryUrl(app) + "cats", loadedUrl());
        assertTrue(EventReporter.getInstance().getEvents().toString().contains("launcher_search_yahoo"));
    }

    @Test
    public void engineButtonOpensSettingsAndAChangeUpdatesIconAndOpenPage() {
        SettingsStore.getInstance(app).putString(SearchEngineConfig.SEARCH_ENGINE_URL_KEY, SearchEngineConfig.BING_URL);
        openPanel();
        ImageView engine = find(IdRes.search_engine_image);
        // getCreatedFromResId shows which drawable resource the engine icon was built from.
        assertEquals(DrawableRes.ic_broswer_bing, shadowOf(engine.getDrawable()).getCreatedFromResId());
        type("cats");
        // A page is opened first, so the engine change below can be seen reloading it.
        panel.startNetworkSearch();
        find(IdRes.search_engine_switch).performClick();
        // Tapping the switch starts an activity with SearchConfig.settingAction.
        assertEquals(SearchConfig.settingAction, shadowOf(app).getNextStartedActivity().getAction());

        // as the settings screen does
        SettingsStore.getInstance(app).putString(SearchEngineConfig.SEARCH_ENGINE_URL_KEY, SearchEngineConfig.BAIDU_URL);
        app.sendBroadcast(new Intent(SearchEngineConfig.ENGINE_CHANGED_ACTION));
        idle();

        assertEquals(DrawableRes.ic_broswer_baidu, shadowOf(engine.getDrawable()).getCreatedFromResId());
        // After the change broadcast, the icon shows the new engine and the open page is loaded
        // again from BAIDU_URL with the same query.
        assertEquals(SearchEngineConfig.BAIDU_URL + "cats", loadedUrl());
    }

    private void useConfig(String order) throws Exception {
        ConfigManager config = ConfigManager.getInstance(app);
        // Defaults are loaded before the fetch.
        config.loadDefaults("default_value.xml");
        ConfigServer server = new ConfigServer();
        // Only search_order is served; the panel's section order is expected to follow it.
        server.put("search_order", order);
        server.start();
        System.setProperty(ConfigManager.SERVER_URL_PROPERTY, server.url());
        final CountDownLatch fetched = new CountDownLatch(1);
        // onFailure does nothing, so a failed fetch shows up as the ten-second timeout in waitFor.
        config.fetch(new ConfigCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onSuccess(Call call, Map<String, String> values) {
                fetched.countDown();
            }
        });
        waitFor(fetched);
        // The server is stopped once the values are fetched, so the panel is expected to work from
        // the stored config.
        server.stop();
    }

    /** Reopens the panel until hot-search content has arrived, as it shows on the next open. */
    private List<String> hotRowsOnceArrived(String... expected) throws InterruptedException {
        // The expected strings are joined with ".*" into a regular expression, so they must appear
        // in the given order and are read as regex syntax; at most 100 rounds of a 50 ms sleep and
        // a reopen are tried, and the rows are returned even on a miss, leaving the caller's
        // assertions to fail.
        for (int i = 0; i < 100 && !hotRows().toString().matches("(?s).*" + String.join(".*", expected) + ".*"); i++) {
            Thread.sleep(50);
            reopenPanel();
        }
        return hotRows();
    }

    @Test
    public void emptyBoxShowsHotSearchFromTheServersInTheConfiguredOrder() throws Exception {
        // With this order from the config server, the test expects hot sites, then hot words, then
        // the web-search row.
        useConfig("413");
        hotServer.putAd(1, "News Site", "http://127.0.0.1/n.png", "http://news.example/");
        hotServer.putAd(3, "Puzzle Game", "http://127.0.0.1/p.png", "http://game.example/");
        hotServer.putHotWord("US", "weather");
        hotServer.putHotWord("US", "football");
        openPanel();

        List<String> rows = hotRowsOnceArrived("News Site", "football");
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Hot sites|News Site|"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Hot words|weather|football|"));
        // The web-search row holds exactly one text.
        assertEquals("Search the web|", rows.get(2));
        // the fresh words are kept for later
        assertTrue(new SPUtil(app, "hotWord").getStringValue("listData", "").contains("football"));
    }

    @Test
    public void savedHotWordsShowWhenTheServerHasNoneAndATapSearchesTheWord() throws Exception {
        // With this order only the hot-word section is shown.
        useConfig("1");
        // Seeds the stored words the panel shows when the server has none for it.
        new SPUtil(app, "hotWord").setStringValue("listData", "[{\"keyword\":\"fish & chips\"}]");
        openPanel();

        assertEquals(Collections.singletonList("Hot words|fish & chips|"), hotRowsOnceArrived("fish & chips"));
        ListAdapter adapter = ((SearchResultListView) find(IdRes.search_result_view)).getAdapter();
        // In the row view, the second child holds the word buttons; the first word is tapped.
        ViewGroup words = (ViewGroup) ((ViewGroup) adapter.getView(0, null, panel)).getChildAt(1);
        words.getChildAt(0).performClick();
        // A tapped word is searched like typed text, so '&' and spaces are percent-encoded.
        assertEquals(SearchEngineConfig.getEngineUrl(app) + "fish%20%26%20chips", loadedUrl());
    }

    @Test
    public void mergedHotWordsKeepTheFreshOnesAndStopAtTwelve() {
        // A panel built directly, never attached, which is enough for calling mergeHotWords.
        SearchView panel = new SearchView(app);
        ArrayList<HotWordInfo> fresh = words("f", 10);
        ArrayList<HotWordInfo> stored = words("s", 5);
        // stored gets f0 too, so the inputs hold 16 entries of which 15 are distinct.
        stored.add(fresh.get(0));

        List<HotWordInfo> merged = panel.mergeHotWords(fresh, stored);
        List<String> keywords = new ArrayList<String>();
        for (HotWordInfo word : merged) {
            keywords.add(word.keyword);
        }
        // Ten fresh words plus five stored ones would be 15 distinct, but the result stops at 12,
        // and all ten fresh words must be among them, which leaves room for two stored words.
        assertEquals(12, keywords.size());
        assertEquals(12, keywords.stream().distinct().count());
        for (HotWordInfo word : fresh) {
            assertTrue(keywords.contains(word.keyword));
        }
        // with room for all, stored words come first and the fresh ones follow
        assertEquals("s0", panel.mergeHotWords(words("f", 2), words("s", 3)).get(0).keyword);
    }

    /**
     * words("s", 3) gives keywords s0, s1 and s2.
     */
    private static ArrayList<HotWordInfo> words(String prefix, int n) {
        ArrayList<HotWordInfo> words = new ArrayList<HotWordInfo>();
        for (int i = 0; i < n; i++) {
            HotWordInfo word = new HotWordInfo();
            word.keyword = prefix + i;
            words.add(word);
        }
        return words;
    }
}
