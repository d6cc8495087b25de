/*
 * A launcher search panel that turns typed text into local results from apps, contacts and
 * messages, and into web searches shown in an embedded web view. With an empty field the list
 * shows a hot-search adapter instead, whose sections follow a digit string from remote config.
 * Attaching to a window registers two broadcast receivers, resets the usage timers, starts server
 * requests for hot sites, games and words, and builds the hot-search list. Server callbacks hand
 * their lists to SearchViewHandler, which stores them in fields that applySearchOrder reads on a
 * later attach. Detaching unregisters the receivers and reports local and network search
 * durations.
 */
package com.ralsadex.launcherpro.search.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.net.core.base.ConfigKeyHelper;
import com.net.core.service.config.ConfigManager;
import com.net.core.service.connect.ResponseCallback;
import com.net.core.unit.DeviceInfo;
import com.ralsadex.launcherpro.search.HotSearchAdapter;
import com.ralsadex.launcherpro.search.SearchConfig;
import com.ralsadex.launcherpro.search.SearchEnvironment;
import com.ralsadex.launcherpro.search.SearchResources.DrawableRes;
import com.ralsadex.launcherpro.search.SearchResources.IdRes;
import com.ralsadex.launcherpro.search.SearchResources.StringRes;
import com.ralsadex.launcherpro.search.SearchResultAdapter;
import com.ralsadex.launcherpro.search.common.SearchEngineConfig;
import com.ralsadex.launcherpro.search.common.SearchManager;
import com.ralsadex.launcherpro.search.common.TimeConstants;
import com.ralsadex.launcherpro.search.data.SettingsStore;
import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;
import com.ralsadex.launcherpro.search.data.appcenter.AppCenterHelper;
import com.ralsadex.launcherpro.search.data.appcenter.AppCenterInfo;
import com.ralsadex.launcherpro.search.data.contact.ContactIconCache;
import com.ralsadex.launcherpro.search.data.contact.ContactInfo;
import com.ralsadex.launcherpro.search.data.hotSite.HotSiteInfo;
import com.ralsadex.launcherpro.search.data.hotSite.HotSiteList;
import com.ralsadex.launcherpro.search.data.hotWord.HotWordInfo;
import com.ralsadex.launcherpro.search.data.hotgame.HotGameInfo;
import com.ralsadex.launcherpro.search.data.hotgame.HotGameList;
import com.ralsadex.launcherpro.search.data.message.MessageSearcher;
import com.ralsadex.launcherpro.search.data.web.SearchInWebInfo;
import com.ralsadex.launcherpro.search.hotSearch.AdDataFromService;
import com.ralsadex.launcherpro.search.hotSearch.AdDataHelper;
import com.ralsadex.launcherpro.search.hotSearch.AdSearchInfo;
import com.ralsadex.launcherpro.search.hotSearch.HotWordsDataUtil;
import com.ralsadex.launcherpro.search.hotSearch.SPUtil;
import com.ralsadex.launcherpro.search.manager.SearchDataManager;
import com.ralsadex.launcherpro.search.searcher.ContactSearcher;
import com.ralsadex.nativeads.events.EventTracker;
import com.ralsadex.settings.SettingUtil;
import com.ralsadex.task.TaskExecutor;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;

/**
 * The view is its own TextWatcher, click listener and editor-action listener, so the edit field,
 * the clear button, the engine switch and the search icon all route into the methods below.
 */
public class SearchView extends LinearLayout implements TextWatcher, View.OnClickListener,
        TextView.OnEditorActionListener {

    /**
     * Only logHotSearchConfig logs with this tag.
     */
    private final String TAG = "SearchView";
    /**
     * These codes serve as Message.what values for SearchViewHandler. MSG_HOT_SITE and
     * MSG_HOT_GAME are also passed as adID to the ad server request parameters.
     */
    private static final int MSG_HOT_SITE = 1;
    private static final int MSG_HOT_WORD = 2;
    private static final int MSG_HOT_GAME = 3;
    private EditText searchEditText;
    private SearchResultListView resultListView;
    private SearchResultAdapter localAdapter;
    private HotSearchAdapter hotSearchAdapter;
    private View clearTextView;
    private ImageView engineImage;
    private ImageView searchIcon;
    private SearchWebViewImL webView;
    private View engineSwitch;
    private Context context;
    private TextView noContentView;
    private PackageChangeReceiver packageReceiver;
    private SearchBroadcastReceiver searchReceiver;
    /**
     * Becomes true on the first text change after each attach. reportAndReset keeps its value
     * across the setText("") it performs.
     */
    public boolean searchUsed = false;
    /**
     * Set only by startNetworkSearch. If it is still false when reportAndReset runs, a
     * "launcher_invalid_result" event is tracked.
     */
    public boolean networkSearched = false;
    private SearchManager appSearcher;
    /**
     * In this class these values are only stored by setComeForm and returned by getComeForm.
     */
    public static final int COME_FORM_FIRST = 0;
    public static final int COME_FORM_SECOND = 1;
    public static final int COME_FORM_THIRD = 2;
    private int comeForm = COME_FORM_FIRST;
    /**
     * Filled by setRecentAppList, then copied into the hot-search adapter when the order string
     * contains '2'.
     */
    private List recentAppList = new ArrayList<SearchAppInfo>();
    /**
     * Timestamps and durations are in milliseconds. searchStartTime marks the start of the current
     * web-view phase and pauseTime the start of the current local phase; the two duration fields
     * add up the closed phases until reportAndReset reports them.
     */
    public long resetTime = 0;
    public long searchStartTime = 0;
    public long pauseTime = 0;
    public long networkDuration = 0;
    public long localDuration = 0;
    private View searchBar;
    // Hot search fields start
    private SearchViewHandler messageHandler;
    /**
     * These three lists are written only by SearchViewHandler and read only by applySearchOrder.
     */
    private ArrayList<HotWordInfo> hotWordList;
    private ArrayList<HotSiteInfo> hotSiteList;
    private ArrayList<HotGameInfo> hotGameList;
    // Hot search fields end
    // Local words start
    private SPUtil hotWordSpUtil;
    // Local words end

    /**
     * reset timers.
     */
    public void resetTimers() {
        // Called on attach before a new phase timestamp is set, so durations from an earlier
        // session are not counted again.
        resetTime = 0;
        searchStartTime = 0;
        pauseTime = 0;
        networkDuration = 0;
        localDuration = 0;
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public SearchView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * set come from.
     * @param val int
     */
    public void setComeForm(int val) {
        this.comeForm = val;
    }

    /**
     * get come from.
     * @return come from
     */
    public int getComeForm() {
        return comeForm;
    }

    /**
     * The hot-search adapter is installed first because the field starts empty. The local adapter
     * is built once here and swapped in by onTextChanged, and the clear button stays hidden until
     * text exists.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchEditText = findViewById(IdRes.search_editText);
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(this);
        resultListView = findViewById(IdRes.search_result_view);
        // Gives the list a reference back to this view.
        resultListView.setSearchView(this);
        resultListView.setDivider(null);
        localAdapter = new SearchResultAdapter(context);
        hotSearchAdapter = new HotSearchAdapter(context);
        resultListView.setAdapter(hotSearchAdapter);
        resultListView.invalidate();
        clearTextView = findViewById(IdRes.search_clear_text);
        clearTextView.setOnClickListener(this);
        clearTextView.setVisibility(View.GONE);
        noContentView = findViewById(IdRes.search_none_content);
        engineSwitch = findViewById(IdRes.search_engine_switch);
        engineSwitch.setOnClickListener(this);
        engineImage = findViewById(IdRes.search_engine_image);
        // Shows the icon of the engine currently configured; SearchBroadcastReceiver refreshes it
        // when the engine changes.
        engineImage.setImageResource(SearchEngineConfig.getEngineIconRes(context));
        searchBar = findViewById(IdRes.search_bar);
        // scan the input icon img
        searchIcon = findViewById(IdRes.search_img);
        searchIcon.setOnClickListener(this);

        webView = findViewById(IdRes.search_web_view);
        // Links the web-view wrapper back to this view.
        webView.setParentView(this);
    }

    /**
     * Called from onAttachedToWindow and matched by the unregister in onDetachedFromWindow. On API
     * 33 and later the receiver is registered as not exported, so only broadcasts from this app
     * can reach these app-defined actions.
     */
    private void registerSearchReceiver() {
        IntentFilter searchfilter = new IntentFilter();
        searchfilter.addAction(SearchBroadcastReceiver.ACTION_SEARCH_ENGINE_CHANGED);
        searchfilter.addAction(SearchBroadcastReceiver.ACTION_SEARCH_APP_CHANGED);
        searchfilter.addAction(SearchBroadcastReceiver.ACTION_SEARCH_CONTACT_CHANGED);
        searchfilter.addAction(SearchBroadcastReceiver.ACTION_MESSAGE_CHANGED);
        searchReceiver = new SearchBroadcastReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(searchReceiver, searchfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(searchReceiver, searchfilter);
        }
    }

    /**
     * One receiver instance is registered under two filters. Package add, remove and change
     * intents carry package: URIs and need the "package" data scheme to match.
     * External-application broadcasts carry no data and would not match a filter that has a
     * scheme, so they get their own filter. Failures are only printed.
     */
    private void registerPackageReceiver() {
        try {
            // package changed
            packageReceiver = new PackageChangeReceiver();
            IntentFilter packagefilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            packagefilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packagefilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            packagefilter.addDataScheme("package");
            context.registerReceiver(packageReceiver, packagefilter);

            // sdcard applications
            IntentFilter externalfilter = new IntentFilter();
            externalfilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
            externalfilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
            context.registerReceiver(packageReceiver, externalfilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single unregister removes the receiver from both filters. The exception, for example when
     * registration had failed, is only printed.
     */
    private void unregisterPackageReceiver() {
        try {
            context.unregisterReceiver(packageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Rebuilds the results on every edit. refreshResults and SearchBroadcastReceiver also call it
     * directly with (text, 0, 0, 0), so only s is used. Empty text brings back the hot-search list
     * and hides the web view. Other text fills the local adapter in this order: apps, contacts,
     * messages, a search-in-web row, then an optional app-center row, and installs the adapter
     * last.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // record for searchUsed
        if (!searchUsed) {
            Log.d("SearchUsageLog", "SearchView : SearchHasBeenUsed = true ");
            searchUsed = true;
        }

        // Before inflation finishes there is no list, so only the usage flag is recorded.
        if (resultListView == null) {
            return;
        }
        if (s.length() == 0) {
            resultListView.setAdapter(hotSearchAdapter);
            resultListView.invalidate();
            resultListView.setVisibility(View.VISIBLE);
            clearTextView.setVisibility(View.GONE);
            noContentView.setVisibility(View.GONE);
            searchIcon.setImageDrawable(getResources().getDrawable(DrawableRes.ic_search));
            hideWebView();
        } else {
            searchIcon.setImageDrawable(getResources().getDrawable(DrawableRes.ic_search_enable));
            clearTextView.setVisibility(View.VISIBLE);
            List<SearchAppInfo> result = null;
            // Each local source is gated by a settings flag that defaults to true. A disabled app
            // source passes null to the adapter.
            if (SettingsStore.getInstance(context).getBoolean(SearchEngineConfig.SHOW_APP_KEY, true)) {
                // The searcher is fetched lazily and cached. If the environment has none yet, this
                // edit has no app results and the fetch is tried again on the next edit.
                if (appSearcher == null) {
                    appSearcher = SearchEnvironment.getInstance().getAppSearcher();
                }
                result = appSearcher != null ? appSearcher.search(s.toString()) : null;
            }

            localAdapter.setAppResults(result);

            if (SettingsStore.getInstance(context).getBoolean(SearchEngineConfig.SHOW_CONTACT_KEY, true)) {
                ArrayList<ContactInfo> contacts = ContactSearcher.getInstance().search(s.toString());
                localAdapter.setContacts(contacts);
                // Contact photos arrive through this callback and are posted onto the list's
                // handler so the row is updated on its thread. The row is found by its tag being
                // the contact, so a row that has scrolled out of view is skipped. With no handler,
                // which happens when the list is detached, the icon is dropped. Each edit replaces
                // the previous callback.
                localAdapter.setContactIconCallback(new ContactIconCache.Callback() {
                    @Override
                    public void onLoaded(final ContactInfo contact) {
                        if (resultListView.getHandler() != null) {
                            resultListView.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    View view = resultListView.findViewWithTag(contact);
                                    if (view != null) {
                                        localAdapter.setContactHeadIcon(view, contact);
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                localAdapter.setContacts(null);
            }

            ArrayList messages = null;
            if (SettingsStore.getInstance(context).getBoolean(SearchEngineConfig.SHOW_MESSAGE_KEY, true)) {
                messages = MessageSearcher.getInstance().search(s.toString());
            }
            // messages stays null when message search is disabled.
            localAdapter.setMessagesLimited(messages);

            // A web-search row is added for any non-empty query. Its click runs
            // startNetworkSearch, which reads the edit field at click time rather than this
            // captured string.
            SearchInWebInfo searchInWebInfo = new SearchInWebInfo(null, s.toString());
            searchInWebInfo.setOnClickAction(new Runnable() {
                @Override
                public void run() {
                    startNetworkSearch();
                }
            });
            localAdapter.addSearchInWebItem(searchInWebInfo);

            // App center results for the query
            AppCenterInfo appEntryInfo = AppCenterHelper.search(getContext(), s.toString());
            if (appEntryInfo != null) {
                localAdapter.addAppCenterItem(appEntryInfo);
            }
            // The adapter is swapped in only after every section has been set, and this also
            // replaces the hot-search adapter installed for empty text.
            resultListView.setAdapter(localAdapter);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    // the search action of the input method starts a network search
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed (returns true); other actions return false and
        // get the framework's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            EventTracker.getInstance().trackEvent("launcher_search_webview_input_method_click");
            startNetworkSearch();
            return true;
        }
        return false;
    }

    /**
     * While the web page is visible, releasing Back first lets the web view step back through its
     * own history. If it has nothing to go back to, the web view is hidden, revealing the result
     * list. The event is consumed in both cases.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (webView.getVisibility() == View.VISIBLE && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (!webView.handleBackPressed()) {
                hideWebView();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        // setText("") triggers onTextChanged with empty text, which restores the hot-search list.
        // Focus is cleared first so the field does not hold focus afterwards.
        if (v == clearTextView) {
            if (v == clearTextView) {
                searchEditText.clearFocus();
                searchEditText.setText("");
                clearTextView.setVisibility(View.GONE);
                hideWebView();
            }
        } else if (v == engineSwitch) {
            try {
                // FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an
                // Activity. A failure such as no activity handling the action is only printed.
                Intent intent = new Intent(SearchConfig.settingAction);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e){
                e.printStackTrace();
            }
        } else if (v == searchIcon) {
            EventTracker.getInstance().trackEvent("launcher_search_webview_icon_click");
            startNetworkSearch();
        }
    }

    /**
     * Does nothing unless the web view is visible. A SearchWebView also has its page cleared, so
     * the old result does not appear the next time it is shown.
     */
    private void hideWebView() {
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            if (webView instanceof SearchWebView) {
                ((SearchWebView)webView).clearPage();
            }
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * network search.
     */
    public void startNetworkSearch() {
        // networkSearched and the engine event are recorded even when the query turns out empty.
        // searchStartTime is set only when it is 0, so a running network phase keeps its start.
        // For the YAHOO_URL engine the base URL is swapped for a country-specific one; for
        // YANDEX_URL only an event is tracked. The encoded query is appended directly, so the base
        // must end where the query goes: the query "a b" becomes "a%20b".
        networkSearched = true;
        HashMap<String, String> net_params = new HashMap<String, String>();
        net_params.put("launcher_network_search", SearchEngineConfig.getEngineUrl(context));
        EventTracker.getInstance().trackEventWithParams("launcher_network_search", net_params);
        CharSequence query = searchEditText.getText();
        if (query != null) {
            String queryStr = query.toString();
            if (!TextUtils.isEmpty(queryStr)) {
                if (searchStartTime == 0) {
                    searchStartTime = System.currentTimeMillis();
                }
                HashMap<String, String> word_params = new HashMap<String, String>();
                word_params.put("launcher_search_network_word", queryStr);
                EventTracker.getInstance().trackEventWithParams("launcher_search_network_word", word_params);
                toggleSoftKeyboard(false);
                String searchEngineUrl = SearchEngineConfig.getEngineUrl(getContext());
                String encodeLocaleUrl = searchEngineUrl;
                if (searchEngineUrl.equals(SearchEngineConfig.YAHOO_URL)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("device", Build.MODEL);
                    String country = DeviceInfo.getInstance(getContext()).getCountry();
                    if (!TextUtils.isEmpty(country)) {
                        params.put("Country", country);
                    }
                    EventTracker.getInstance().trackEventWithParams("launcher_search_yahoo", params);
                    encodeLocaleUrl = SearchEngineConfig.getYahooCountryUrl(getContext());
                } else if (searchEngineUrl.equals(SearchEngineConfig.YANDEX_URL)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("device", Build.MODEL);
                    String country = DeviceInfo.getInstance(getContext()).getCountry();
                    if (!TextUtils.isEmpty(country)) {
                        params.put("Country", country);
                    }
                    EventTracker.getInstance().trackEventWithParams("launcher_search_yandex", params);
                }

                // The query is encoded before it is appended to the engine URL.
                String url = encodeLocaleUrl + Uri.encode(queryStr);
                this.webView.loadSearchUrl(url);
            }
        }
    }

    /**
     * Results are rebuilt only when SettingUtil reports a network and isConnected is false. Every
     * other combination shows the not-available text and hides the list.
     */
    public void showNetworkState(boolean isConnected) {
        if (SettingUtil.isNetworkAvailable(context) && (!isConnected)) {
            refreshResults();
        } else {
            noContentView.setVisibility(View.VISIBLE);
            noContentView.setText(getResources().getString(StringRes.search_net_not_available));
            resultListView.setVisibility(View.GONE);
        }
    }

    /**
     * Re-runs onTextChanged on the current text so every section is rebuilt.
     */
    private void refreshResults() {
        if (searchEditText != null) {
            if (searchEditText.getText() != null) {
                onTextChanged(searchEditText.getText().toString(), 0, 0, 0);
            }
        }
    }

    /**
     * toggle softkeyboard.
     * @param active active
     */
    public void toggleSoftKeyboard(boolean active) {
        // Showing runs after a 100 ms delay, and focus is requested before showSoftInput because
        // the input method attaches to the focused view. Hiding runs at once using the field's
        // window token.
        if (active) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    searchEditText.requestFocus();
                    imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 100);
        } else {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            searchEditText.clearFocus();
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public String getInputText() {
        return String.valueOf(searchEditText.getText());
    }

    /**
     * true opens a network phase: it closes the local phase that began at pauseTime. false opens a
     * local phase: it closes the network phase that began at searchStartTime. Example: with
     * pauseTime 1000, a call with true at 4000 adds 3000 to localDuration and sets searchStartTime
     * to 4000. A later call with false at 9000 sets pauseTime to 9000 and adds 5000 to
     * networkDuration.
     */
    public void updateSearchTimers(boolean startFlag) {
        if (startFlag) {
            searchStartTime = System.currentTimeMillis();
            if (pauseTime != 0) {
                localDuration += (System.currentTimeMillis() - pauseTime);
            }
            return;
        }

        pauseTime = System.currentTimeMillis();
        if (searchStartTime != 0) {
            networkDuration += (System.currentTimeMillis() - searchStartTime);
        }
    }

    /**
     * list must not be null. Null entries are skipped. An entry's icon is run through the icon
     * processor only when it has an intent and the environment has a processor, and the
     * SearchAppInfo objects are changed in place. The new apps appear in the hot list the next
     * time applySearchOrder runs.
     */
    public void setRecentAppList(List<SearchAppInfo> list) {
        recentAppList.clear();
        for (SearchAppInfo info : list) {
            if (info != null) {
                if (info.getIntent() != null && SearchEnvironment.getInstance().getIconProcessor() != null) {
                    Drawable icon = info.getIcon();
                    if (icon != null) {
                        icon = SearchEnvironment.getInstance().getIconProcessor()
                                .processIcon(info.getComponentName(), icon);
                    }
                    info.setIcon(icon);
                }
                recentAppList.add(info);
            }
        }
    }

    /**
     * The order of steps matters: receivers are registered, the view is registered with the
     * environment, hot data is requested, timers are reset, and then a network or local phase is
     * opened depending on whether the web page is still visible. The hot list is built
     * synchronously, before any response arrives, so it uses the lists the handler stored on
     * earlier attaches.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerSearchReceiver();
        registerPackageReceiver();
        SearchEnvironment.getInstance().setSearchView(this);
        initHotSearch();
        toggleSoftKeyboard(false);
        resetTimers();
        if (webView.getVisibility() == View.VISIBLE) {
            searchStartTime = System.currentTimeMillis();
        } else {
            pauseTime = System.currentTimeMillis();
        }
        searchUsed = false;
        networkSearched = false;
        applySearchOrder();
        if (webView != null) {
            hotSearchAdapter.setWebView(webView);
        }
    }

    /**
     * Each hot-search source has its own remote flag, and each request runs asynchronously. A new
     * handler replaces the old one, so responses from before this attach go to a handler that
     * still points at this view.
     */
    private void initHotSearch() {
        messageHandler = new SearchViewHandler(this);
        if (isConfigEnabled(ConfigKeyHelper.getKey("show_hot_site", context))) {
            requestAdData(MSG_HOT_SITE);
        }

        if (isConfigEnabled(ConfigKeyHelper.getKey("show_hot_game", context))) {
            requestAdData(MSG_HOT_GAME);
        }

        if (isConfigEnabled(ConfigKeyHelper.getKey("show_hot_word", context))) {
            requestHotWords();
        }
    }

    /**
     * parseBoolean returns true only for "true" in any letter case, so a missing value (null) or
     * any other text counts as disabled.
     */
    private boolean isConfigEnabled(String configKey) {
        String configBooleanString = ConfigManager.getInstance(context).getValue(configKey);
        boolean isConfigEnabled = false;
        try {
            isConfigEnabled = Boolean.parseBoolean(configBooleanString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConfigEnabled;
    }

    /**
     * Collects the app's package name and the country, language and version from
     * AdDataFromService. adID is the MSG_ code, which later also identifies the reply.
     */
    private void requestAdData(final int adID) {
        // 填充请求广告的相关信息
        String pkgName = context.getPackageName();
        int user = 10;
        String country = AdDataFromService.getCountry(context);
        String language = AdDataFromService.getLanguage(context);
        String version = AdDataFromService.getVersion(context);
        requestAds(pkgName, adID, user, country, language, version);
    }

    /**
     * apply search order configuration.
     */
    private void applySearchOrder() {
        // Clears the adapter, then walks the config string one character at a time, appending one
        // section per digit: '1' hot words, '2' recent apps, '3' quick search, '4' hot sites, '5'
        // hot games. Other characters are ignored, and a repeated digit adds its section again.
        // For example, "312" gives quick search, hot words, then recent apps. Sections whose list
        // is null or empty are skipped. With no config, only hot words are shown.
        hotSearchAdapter.clear();
        String orderKey = ConfigKeyHelper.getKey("search_order", context);
        String order = ConfigManager.getInstance(context).getValue(orderKey);
        if (!TextUtils.isEmpty(order)) {
            for (int index = 0; index < order.length(); index++) {
                char code = order.charAt(index);
                switch (code) {
                case '1':
                    if (hotWordList !=null && !hotWordList.isEmpty()) {
                        hotSearchAdapter.addHotWords(hotWordList);
                    }
                    break;
                case '2':
                    List<SearchAppInfo> result = new ArrayList<SearchAppInfo>();
                    // A copy is passed, so clearing recentAppList later does not touch the list
                    // given to the adapter.
                    result.addAll(recentAppList);
                    hotSearchAdapter.addRecentApps(result);
                    break;
                case '3':
                    hotSearchAdapter.addQuickSearchItem();
                    break;
                case '4':
                    if (hotSiteList !=null && !hotSiteList.isEmpty()) {
                        hotSearchAdapter.addHotSites(new HotSiteList(hotSiteList));
                    }
                    break;
                case '5':
                    if (hotGameList !=null && !hotGameList.isEmpty()) {
                        hotSearchAdapter.addHotGames(new HotGameList(hotGameList));
                    }
                default:
                    break;
                }
            }
        } else if (hotWordList != null && !hotWordList.isEmpty()) {
            hotSearchAdapter.addHotWords(hotWordList);
        }
    }

    /**
     * Undoes onAttachedToWindow. searchReceiver is unregistered without a guard and relies on the
     * registration made at attach. Durations are reported before the data manager's tasks are
     * cancelled and its data cleared.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        context.unregisterReceiver(searchReceiver);
        unregisterPackageReceiver();
        reportAndReset();
        SearchDataManager.getInstance().cancelTasks();
        SearchDataManager.getInstance().clear();
    }

    /**
     * report and reset.
     */
    public void reportAndReset() {
        // searchUsed is saved and restored around setText(""), because the resulting onTextChanged
        // call would otherwise set it to true. The phase still open is closed by visibility: a
        // visible web page adds to networkDuration, otherwise time since pauseTime adds to
        // localDuration. Durations are sent in whole seconds by integer division, so 2500 ms is
        // reported as "2", and a nonzero duration under one second is reported as "0".
        searchEditText.clearFocus();
        boolean bSearchUsed = this.searchUsed;
        searchEditText.setText("");
        this.searchUsed = bSearchUsed;
        clearTextView.setVisibility(View.GONE);
        if (networkSearched == false) {
            EventTracker.getInstance().trackEvent("launcher_invalid_result");
        }

        if (webView.getVisibility() == View.VISIBLE) {
            networkDuration += (System.currentTimeMillis() - searchStartTime);
        } else {
            localDuration += (System.currentTimeMillis() - pauseTime);
        }

        if (localDuration != 0) {
            HashMap<String, String> local_params = new HashMap<String, String>();
            local_params.put("launcher_loacl_search_duration", Long.toString(localDuration / TimeConstants.MILLIS_PER_SECOND)); // s
            EventTracker.getInstance().trackEventWithParams("launcher_loacl_search_duration", local_params);
        }

        if (networkDuration != 0) {
            HashMap<String, String> net_params = new HashMap<String, String>();
            net_params.put("launcher_network_search_duration", Long.toString(networkDuration / TimeConstants.MILLIS_PER_SECOND)); // s
            EventTracker.getInstance().trackEventWithParams("launcher_network_search_duration", net_params);
        }
        webView.setVisibility(View.GONE);
    }

    /**
     * A null WebView is ignored; otherwise it is handed to the wrapper.
     */
    public void setWebView(WebView webView) {
        if (webView != null) {
            this.webView.setWebView(webView);
        }
    }

    /**
     * Listens for this app's own actions. An engine change updates the icon and reruns the search
     * if a result page is visible and the wrapper is not a SearchWebViewToBrowse. The app, contact
     * and message actions rebuild the local results for the current text.
     */
    private class SearchBroadcastReceiver extends BroadcastReceiver {

        public static final String ACTION_SEARCH_ENGINE_CHANGED = "com.ralsadex.launcherpro.action.SEARCH_ENGINE_CHANGED";
        public static final String ACTION_SEARCH_APP_CHANGED = "com.ralsadex.launcherpro.action.SEARCH_APP_CHANGED";
        public static final String ACTION_SEARCH_CONTACT_CHANGED = "com.ralsadex.launcherpro.action.SEARCH_CONTACT_CHANGED";
        public static final String ACTION_MESSAGE_CHANGED = "com.ralsadex.launcherpro.action.SEARCH_MESSAGE_CHANGED";

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
            case ACTION_SEARCH_ENGINE_CHANGED:
                // The broadcast's context parameter hides the field of the same name, so the icon
                // is looked up with the receiving context.
                engineImage.setImageResource(SearchEngineConfig.getEngineIconRes(context));
                if (webView != null && webView.getVisibility() == View.VISIBLE && !(webView instanceof SearchWebViewToBrowse)) {
                    startNetworkSearch();
                }
                break;
            case ACTION_SEARCH_APP_CHANGED:
                if (searchEditText != null) {
                    if (searchEditText.getText() != null) {
                        onTextChanged(searchEditText.getText().toString(), 0, 0, 0);
                    }
                }
                break;
            case ACTION_SEARCH_CONTACT_CHANGED:
                if (searchEditText != null) {
                    if (searchEditText.getText() != null) {
                        onTextChanged(searchEditText.getText().toString(), 0, 0, 0);
                    }
                }
                break;
            case ACTION_MESSAGE_CHANGED:
                if (searchEditText != null) {
                    if (searchEditText.getText() != null) {
                        onTextChanged(searchEditText.getText().toString(), 0, 0, 0);
                    }
                }
                break;
            default:
                break;
            }
        }

    }

    /**
     * Any package or external-storage broadcast reloads the app index with the view's context,
     * rebuilds the visible results and notifies the environment. Without an app searcher it does
     * nothing.
     */
    private class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                SearchManager appSearcher = SearchEnvironment.getInstance().getAppSearcher();
                if (appSearcher != null) {
                    appSearcher.reload(SearchView.this.context);
                    refreshResults();
                    SearchEnvironment.getInstance().notifyAppsChanged();
                }
            }
        }
    }

    /**
     * logcat the hot search request status
     * <p/>
     * MARK: This method is just for debug
     */
    private void logHotSearchConfig() {
        // Prints the raw config strings of the three hot-search flags, before isConfigEnabled
        // converts them to booleans.
        String hotSiteConfigKey = ConfigKeyHelper.getKey("show_hot_site", context);
        Log.d(TAG, "LogcatStatus: Show HotSite = " + ConfigManager.getInstance(context).getValue(hotSiteConfigKey));

        String hotGameConfigKey = ConfigKeyHelper.getKey("show_hot_game", context);
        Log.d(TAG, "LogcatStatus: Show HotGame = " + ConfigManager.getInstance(context).getValue(hotGameConfigKey));

        String hotWordConfigKey = ConfigKeyHelper.getKey("show_hot_word", context);
        Log.d(TAG, "LogcatStatus: Show HotWord = " + ConfigManager.getInstance(context).getValue(hotWordConfigKey));
    }

    /**
     * 拼装参数，请求广告数据
     */
    public void requestAds(String pkgName, final int adID, int user, String country, String language, String version) {
    	
		// A failure is only logged, so the stored lists keep their earlier values. On success the
		// JSON is parsed into AdSearchInfo items, which are put in a Bundle under "adData" with
		// what set to adID. The message goes to messageHandler, which was created on the thread
		// that ran initHotSearch, so the list is stored on that thread.
		AdDataFromService.getAdDataFromServer(context, new ResponseCallback() {

			@Override
			public void onFailure(Call call, IOException e) {
				Log.i("HotSearchLog", "ad--onFailure");
			}

			@Override
			public void onResponse(Call call, String result) throws IOException {
				Log.i("HotSearchLog", "ad onResponse--" + result);
				ArrayList<AdSearchInfo> list = AdDataHelper.gsonParse(result);
				Message mes = new Message();
				Bundle data = new Bundle();
				mes.what = adID;
				data.putSerializable("adData", list);
				mes.setData(data);
				messageHandler.sendMessage(mes);
			}

		}, AdDataFromService.getAdListParams(pkgName, adID, user, country, language, version));
    	
    }

    /**
     * Request to get hot word
     */
    private void requestHotWords() {
        // The response is parsed on a TaskExecutor background thread together with the cached
        // "listData" copy. The work stops only when the remote list is empty and there is no
        // cache. The merged list reaches messageHandler through runOnUi, and the cache is then
        // updated on the same background thread. getHotWordList must return a non-null list,
        // because isEmpty is called on it.
        HotWordsDataUtil.getHotWordDataFromServer(context, new ResponseCallback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("HotSearchLog", "initHotWordData--onFailure--");
            }

            @Override
            public void onResponse(Call call, final String result) throws IOException {
                Log.i("HotSearchLog", "initHotWordData onResponse:  result------");
                if (hotWordSpUtil == null) {
                    hotWordSpUtil = new SPUtil(context, "hotWord");
                }

                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<HotWordInfo> hotWordList = HotWordsDataUtil.getHotWordList(result);
                        String listData = hotWordSpUtil.getStringValue("listData", "");

                        ArrayList<HotWordInfo> sharedHotWordList = null;
                        if (!"".equals(listData)) {
                            sharedHotWordList = HotWordsDataUtil.getHotWordList(listData);
                        }

                        // 远端或本地存在相关数据的时候, 才执行后续的处理
                        if (hotWordList.isEmpty() && sharedHotWordList == null) {
                            return;
                        }

                        ArrayList<HotWordInfo> mergedList = mergeHotWords(hotWordList, sharedHotWordList);

                        Message mes = new Message();
                        mes.what = MSG_HOT_WORD;
                        Bundle data = new Bundle();
                        data.putSerializable("data", mergedList);
                        mes.setData(data);
                        TaskExecutor.runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                messageHandler.sendMessage(mes);
                            }
                        });

                        // 将热词数据存入本地
                        saveHotWords(hotWordList, sharedHotWordList);
                    }
                });

            }
        }, HotWordsDataUtil.getHotWordParams(context));
    }

    /**
     * 融合本地热词数据和远端数据
     */
    public ArrayList<HotWordInfo> mergeHotWords(ArrayList<HotWordInfo> hotWordList, ArrayList<HotWordInfo> sharedHotWordList) {

        // Keeps remote words first and fills with cached words up to about 12. More than 12 remote
        // words are returned alone, and with no remote words the cache is used unchanged. If the
        // cache would overflow the free slots, random cached words whose keyword is not already
        // present are added until 12 keywords are reached or candidates run out. For example, with
        // 5 remote and 10 cached words, 10 > 7, so 7 random new words are added, making 12.
        // Otherwise the lists are combined by mergeHotWordLists, so the cached words come first.
        ArrayList<HotWordInfo> mergeHotWordList = new ArrayList<HotWordInfo>(hotWordList);

        // 合并已有数据集合，并且数据总量大于定义的总量，则无需继续添加本地热词数据
        if (mergeHotWordList.size() > 12) {
            return mergeHotWordList;
        }

        // 本地数据为空的时候，执行的后续操作没有任何意义
        if (sharedHotWordList == null || sharedHotWordList.isEmpty()) {
            return mergeHotWordList;
        }

        // 远端数据为空时，直接使用本地数据
        if (mergeHotWordList.isEmpty()) {
            mergeHotWordList.addAll(sharedHotWordList);
            return mergeHotWordList;
        }

        // 合并后, 所有的数据大于指定的热词个数
        if (sharedHotWordList.size() > (12 - mergeHotWordList.size())) {
            Random mRandom = new Random();

            List<String> mKeyWordList = new ArrayList<String>();
            for (HotWordInfo hotWordInfo : mergeHotWordList) {
                mKeyWordList.add(hotWordInfo.keyword);
            }

            int index;
            List<HotWordInfo> candidates = new ArrayList<HotWordInfo>(sharedHotWordList);
            do {
                index = mRandom.nextInt(candidates.size());
                HotWordInfo cinfo = candidates.remove(index);
                if (!mKeyWordList.contains(cinfo.keyword)) {
                    mKeyWordList.add(cinfo.keyword);
                    mergeHotWordList.add(cinfo);
                }

            } while (mKeyWordList.size() < 12 && !candidates.isEmpty());
            return mergeHotWordList;
        } else {
            mergeHotWordList = new ArrayList<HotWordInfo>(mergeHotWordLists(mergeHotWordList, sharedHotWordList));
            return mergeHotWordList;
        }
    }

    /**
     * The result is the whole source list followed by each destList item whose keyword is not in
     * the source. Duplicates inside either list are kept. For example, a source [a, b] and a
     * destination [b, c] give [a, b, c].
     */
    public List<HotWordInfo> mergeHotWordLists(List<HotWordInfo> destList, List<HotWordInfo> sourceList) {
        List<HotWordInfo> mResultList = new ArrayList<HotWordInfo>(sourceList);
        List<String> mKeywordList = new ArrayList<String>();
        for (HotWordInfo info : sourceList) {
            mKeywordList.add(info.keyword);
        }

        for (HotWordInfo cinfo : destList) {
            if (!mKeywordList.contains(cinfo.keyword)) {
                mResultList.add(cinfo);
            }
        }

        return mResultList;
    }

    /**
     * The cache is written only when the server returned words, so an empty response leaves it
     * unchanged. The merge puts the old cached words first and then new remote words, and trimming
     * keeps the last 36: 40 entries become subList(4, 40), which drops the four oldest cached
     * words. Called from the background thread of requestHotWords.
     */
    public void saveHotWords(ArrayList<HotWordInfo> hotWordList, List<HotWordInfo> sharedHotWordList) {
        Gson gson = new Gson();
        if (!hotWordList.isEmpty()) {
            String json = "";
            if (sharedHotWordList != null && !sharedHotWordList.isEmpty()) {

                List<HotWordInfo> mergeList = mergeHotWordLists(hotWordList, sharedHotWordList);
                // 避免存入本地太多的热词数据
                int length = mergeList.size();
                if (length > 36) {
                    mergeList = mergeList.subList(length - 36, length);
                }
                json = gson.toJson(mergeList);
            } else {
                json = gson.toJson(hotWordList);
            }

            hotWordSpUtil.setStringValue("listData", json);
        }
    }

    /**
     * Being a static nested class, it holds no implicit reference to the view. The weak reference
     * lets a queued message be dropped once the view has been collected. It only stores the lists;
     * the adapter is rebuilt from them the next time applySearchOrder runs.
     */
    public static class SearchViewHandler extends Handler {
        WeakReference<SearchView> viewRef;

        public SearchViewHandler(SearchView searchView) {
            this.viewRef = new WeakReference<SearchView>(searchView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchView searchView = viewRef.get();
            if (searchView != null) {
                switch (msg.what) {
                case MSG_HOT_SITE:
                    // Each ad entry's icon string, title and URL are copied into a HotSiteInfo,
                    // and the new list replaces the old one entirely.
                    List<AdSearchInfo> listSite = (List<AdSearchInfo>) msg.getData().getSerializable("adData");
                    ArrayList<HotSiteInfo> hotSites = new ArrayList<HotSiteInfo>();
                    for (AdSearchInfo adInfo : listSite) {
                        HotSiteInfo hotSite = new HotSiteInfo();
                        hotSite.mIconStr = adInfo.mSearchIcon;
                        hotSite.mTitle = adInfo.mSearchTitle;
                        hotSite.mUrl = adInfo.mSearchUrl;
                        hotSites.add(hotSite);
                    }
                    searchView.hotSiteList = hotSites;
                    break;
                case MSG_HOT_GAME:
                    // Uses the same conversion as hot sites, into HotGameInfo objects.
                    List<AdSearchInfo> listGame = (List<AdSearchInfo>) msg.getData().getSerializable("adData");
                    ArrayList<HotGameInfo> hotGames = new ArrayList<HotGameInfo>();
                    for (AdSearchInfo adInfo : listGame) {
                        HotGameInfo hotGame = new HotGameInfo();
                        hotGame.mIconStr = adInfo.mSearchIcon;
                        hotGame.mTitle = adInfo.mSearchTitle;
                        hotGame.mUrl = adInfo.mSearchUrl;
                        hotGames.add(hotGame);
                    }
                    searchView.hotGameList = hotGames;
                    break;
                case MSG_HOT_WORD:
                    if (msg.getData() != null) {
                        // Takes the already merged list sent from requestHotWords under the "data"
                        // key.
                        searchView.hotWordList = (ArrayList<HotWordInfo>) (msg.getData().getSerializable("data"));
                    }
                    break;
                }
            }
        }
    }

}
