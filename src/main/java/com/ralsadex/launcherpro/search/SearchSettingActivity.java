/*
 * Lets the user pick one of six search engine URLs and turn local app, contact and message results
 * on or off. Each choice is saved to SettingsStore and followed by a broadcast action so other
 * components can react. configureTitle relies on the views found by initViews: it restores the
 * switch states, attaches listeners and calls setupLayout to mark the saved engine. Clicks in
 * onClick repeat setupLayout's icon logic and also save and broadcast. The engine URL read at
 * start, the last one chosen, and three flags cleared when a switch is turned off are kept until
 * the view detaches, when they become tracking events.
 */
package com.ralsadex.launcherpro.search;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.ralsadex.launcherpro.search.SearchResources.IdRes;
import com.ralsadex.launcherpro.search.SearchResources.LayoutRes;
import com.ralsadex.launcherpro.search.SearchResources.StringRes;
import com.ralsadex.launcherpro.search.common.SearchEngineConfig;
import com.ralsadex.launcherpro.search.common.TitleActivity;
import com.ralsadex.launcherpro.search.data.SettingsStore;
import com.ralsadex.nativeads.events.EventTracker;

import java.util.HashMap;

/**
 * Acts as its own click listener for the six engine rows, the three switch rows and the feedback
 * row; onClick tells them apart by comparing references with the stored views.
 */
public class SearchSettingActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Tappable rows, one per engine; in onClick, clicking a row selects that engine.
     */
    private LinearLayout engineDefaultLayout;
    private LinearLayout engineGoogleLayout;
    private LinearLayout engineBaiduLayout;
    private LinearLayout engineBingLayout;
    private LinearLayout engineYandexLayout;
    private LinearLayout engineYahooLayout;

    /**
     * Check marks for the selected engine; after any engine click, exactly one of the six is
     * VISIBLE.
     */
    private ImageView defaultSelectIcon;
    private ImageView googleSelectIcon;
    private ImageView baiduSelectIcon;
    private ImageView bingSelectIcon;
    private ImageView yandexSelectIcon;
    private ImageView yahooSelectIcon;

    /**
     * Counterparts of the check marks: once a known engine is applied, exactly one of each
     * engine's select and no-select icons is VISIBLE.
     */
    private ImageView defaultNoSelectIcon;
    private ImageView googleNoSelectIcon;
    private ImageView baiduNoSelectIcon;
    private ImageView bingNoSelectIcon;
    private ImageView yandexNoSelectIcon;
    private ImageView yahooNoSelectIcon;
    /**
     * The checked state is read from and written to SettingsStore, and defaults to on when nothing
     * is stored.
     */
    private Switch localAppSwitch;
    private Switch contactSwitch;
    private Switch messageSwitch;

    /**
     * Tapping one of these rows flips its switch, which runs the same listener as touching the
     * switch itself.
     */
    private LinearLayout localAppLayout;
    private LinearLayout contactLayout;
    private LinearLayout messageLayout;

    private LinearLayout feedbackLayout;

    /**
     * Loaded by setupLayout and not changed afterwards, so onDetachedFromWindow can tell whether
     * the user ended on a different engine.
     */
    private String initialEngineUrl = "";
    /**
     * Engine URL last chosen on this screen; each engine click updates it, even when the same
     * engine is picked again.
     */
    private String currentEngineUrl = "";

    /**
     * Each flag is set to false when its switch is turned off and never set back to true, so
     * turning the switch on again still reports it as closed on detach.
     */
    private boolean localAppShown = true;
    private boolean contactsShown = true;
    private boolean messagesShown = true;

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {

        // configureTitle and setupLayout use every field assigned here without null checks, so
        // each id must exist in activity_search_setting or those calls throw.
        engineDefaultLayout = findViewById(IdRes.search_engine_default);
        engineGoogleLayout = findViewById(IdRes.search_engine_google);
        engineBaiduLayout = findViewById(IdRes.search_engine_baidu);
        engineBingLayout = findViewById(IdRes.search_engine_bing);
        engineYandexLayout = findViewById(IdRes.search_engine_yandex);
        engineYahooLayout = findViewById(IdRes.search_engine_yahoo);

        defaultSelectIcon = findViewById(IdRes.search_select_default);
        googleSelectIcon = findViewById(IdRes.search_select_google);
        baiduSelectIcon = findViewById(IdRes.search_select_baidu);
        bingSelectIcon = findViewById(IdRes.search_select_bing);
        yandexSelectIcon = findViewById(IdRes.search_select_yandex);
        yahooSelectIcon = findViewById(IdRes.search_select_yahoo);

        defaultNoSelectIcon = findViewById(IdRes.search_no_select_default);
        googleNoSelectIcon = findViewById(IdRes.search_no_select_google);
        baiduNoSelectIcon = findViewById(IdRes.search_no_select_baidu);
        bingNoSelectIcon = findViewById(IdRes.search_no_select_bing);
        yandexNoSelectIcon = findViewById(IdRes.search_no_select_yandex);
        yahooNoSelectIcon = findViewById(IdRes.search_no_select_yahoo);

        localAppSwitch = findViewById(IdRes.search_switch_local_app);
        contactSwitch = findViewById(IdRes.search_switch_contact);
        messageSwitch = findViewById(IdRes.search_switch_message);

        localAppLayout = findViewById(IdRes.search_switch_local_app_layout);
        contactLayout = findViewById(IdRes.search_switch_contact_layout);
        messageLayout = findViewById(IdRes.search_switch_message_layout);

        feedbackLayout = findViewById(IdRes.layout_feedback);
    }

    @Override
    protected void configureTitle() {

        // Counts a visit to this screen each time configureTitle runs, before any listener is
        // wired.
        EventTracker.getInstance().trackEvent("launcher_network_search_setting");

        engineDefaultLayout.setOnClickListener(this);
        engineGoogleLayout.setOnClickListener(this);
        engineBaiduLayout.setOnClickListener(this);
        engineBingLayout.setOnClickListener(this);
        engineYandexLayout.setOnClickListener(this);
        engineYahooLayout.setOnClickListener(this);

        feedbackLayout.setOnClickListener(this);

        // The stored value is applied before the listener is attached, so restoring it does not
        // save, broadcast or clear a flag; swapping the two calls would fire the listener on start
        // whenever the stored value differs from the layout's initial state.
        localAppSwitch.setChecked(SettingsStore.getInstance(this).getBoolean(SearchEngineConfig.SHOW_APP_KEY, true));
        localAppSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning local apps off logs an event at once and also clears localAppShown;
                // turning the switch on logs nothing.
                if (!isChecked) {
                    localAppShown = false;
                    EventTracker.getInstance().trackEvent("launcher_search_setting_close_loacl_app");
                }
                // The value is saved before APP_CHANGED_ACTION is sent, and the intent carries no
                // extras, so a receiver has to read SHOW_APP_KEY itself.
                SettingsStore.getInstance(activity).putBoolean(SearchEngineConfig.SHOW_APP_KEY, isChecked);
                activity.sendBroadcast(new Intent(SearchEngineConfig.APP_CHANGED_ACTION));
            }
        });

        contactSwitch.setChecked(SettingsStore.getInstance(activity).getBoolean(SearchEngineConfig.SHOW_CONTACT_KEY, true));
        contactSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the local app switch, turning contacts off logs nothing here; it only
                // clears contactsShown for the event sent on detach.
                if (!isChecked)
                    contactsShown = false;
                // Saves under SHOW_CONTACT_KEY, then sends CONTACT_CHANGED_ACTION with no extras,
                // whether the switch went on or off.
                SettingsStore.getInstance(activity).putBoolean(SearchEngineConfig.SHOW_CONTACT_KEY, isChecked);
                activity.sendBroadcast(new Intent(SearchEngineConfig.CONTACT_CHANGED_ACTION));
            }
        });

        messageSwitch.setChecked(SettingsStore.getInstance(activity).getBoolean(SearchEngineConfig.SHOW_MESSAGE_KEY, true));
        messageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same pattern as contacts: turning messages off only clears messagesShown, and
                // onDetachedFromWindow sends the event.
                if (!isChecked)
                    messagesShown = false;
                // Saves under SHOW_MESSAGE_KEY, then sends MESSAGE_CHANGED_ACTION with no extras.
                SettingsStore.getInstance(activity).putBoolean(SearchEngineConfig.SHOW_MESSAGE_KEY, isChecked);
                activity.sendBroadcast(new Intent(SearchEngineConfig.MESSAGE_CHANGED_ACTION));
            }
        });

        // Row clicks go to onClick, which flips the switch and so reaches the listener above.
        localAppLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);

        // Runs after every listener is attached; it also seeds the two engine URL fields that
        // onDetachedFromWindow compares.
        setupLayout();
    }

    @Override
    protected int getContentLayoutId() {
        // This layout must contain every id looked up in initViews.
        return LayoutRes.activity_search_setting;
    }

    @Override
    protected int getTitleResId() {
        return StringRes.search_setting;
    }

    /**
     * Reads the saved engine URL, using DEFAULT_ENGINE_URL_VALUE if none is stored. It shows the
     * check mark for the matching engine and the no-select icon for the other five.
     */
    private void setupLayout() {
        String savedUrl = SettingsStore.getInstance(context).getString(SearchEngineConfig.SEARCH_ENGINE_URL_KEY,
                SearchEngineConfig.DEFAULT_ENGINE_URL_VALUE);
        // Both fields start equal, so an engine change is logged only if a later click sets a
        // different URL.
        initialEngineUrl = savedUrl;
        currentEngineUrl = savedUrl;
        // A String switch needs constant case labels and rejects duplicates, so the six
        // SearchEngineConfig URLs must be distinct compile-time constants. A saved URL that
        // matches none of them hits no case and leaves every icon as the layout declared it.
        switch (savedUrl) {
            case SearchEngineConfig.DEFAULT_ENGINE_URL_VALUE:
                defaultSelectIcon.setVisibility(View.VISIBLE);
                googleSelectIcon.setVisibility(View.GONE);
                baiduSelectIcon.setVisibility(View.GONE);
                bingSelectIcon.setVisibility(View.GONE);
                yandexSelectIcon.setVisibility(View.GONE);
                yahooSelectIcon.setVisibility(View.GONE);

                defaultNoSelectIcon.setVisibility(View.GONE);
                googleNoSelectIcon.setVisibility(View.VISIBLE);
                baiduNoSelectIcon.setVisibility(View.VISIBLE);
                bingNoSelectIcon.setVisibility(View.VISIBLE);
                yandexNoSelectIcon.setVisibility(View.VISIBLE);
                yahooNoSelectIcon.setVisibility(View.VISIBLE);
                break;
            // E.g. a stored GOOGLE_URL makes googleSelectIcon VISIBLE and googleNoSelectIcon GONE,
            // and does the reverse for the other five engines.
            case SearchEngineConfig.GOOGLE_URL:
                defaultSelectIcon.setVisibility(View.GONE);
                googleSelectIcon.setVisibility(View.VISIBLE);
                baiduSelectIcon.setVisibility(View.GONE);
                bingSelectIcon.setVisibility(View.GONE);
                yandexSelectIcon.setVisibility(View.GONE);
                yahooSelectIcon.setVisibility(View.GONE);

                defaultNoSelectIcon.setVisibility(View.VISIBLE);
                googleNoSelectIcon.setVisibility(View.GONE);
                baiduNoSelectIcon.setVisibility(View.VISIBLE);
                bingNoSelectIcon.setVisibility(View.VISIBLE);
                yandexNoSelectIcon.setVisibility(View.VISIBLE);
                yahooNoSelectIcon.setVisibility(View.VISIBLE);
                break;
            case SearchEngineConfig.BAIDU_URL:
                defaultSelectIcon.setVisibility(View.GONE);
                googleSelectIcon.setVisibility(View.GONE);
                baiduSelectIcon.setVisibility(View.VISIBLE);
                bingSelectIcon.setVisibility(View.GONE);
                yandexSelectIcon.setVisibility(View.GONE);
                yahooSelectIcon.setVisibility(View.GONE);

                defaultNoSelectIcon.setVisibility(View.VISIBLE);
                googleNoSelectIcon.setVisibility(View.VISIBLE);
                baiduNoSelectIcon.setVisibility(View.GONE);
                bingNoSelectIcon.setVisibility(View.VISIBLE);
                yandexNoSelectIcon.setVisibility(View.VISIBLE);
                yahooNoSelectIcon.setVisibility(View.VISIBLE);
                break;
            case SearchEngineConfig.BING_URL:
                defaultSelectIcon.setVisibility(View.GONE);
                googleSelectIcon.setVisibility(View.GONE);
                baiduSelectIcon.setVisibility(View.GONE);
                bingSelectIcon.setVisibility(View.VISIBLE);
                yandexSelectIcon.setVisibility(View.GONE);
                yahooSelectIcon.setVisibility(View.GONE);

                defaultNoSelectIcon.setVisibility(View.VISIBLE);
                googleNoSelectIcon.setVisibility(View.VISIBLE);
                baiduNoSelectIcon.setVisibility(View.VISIBLE);
                bingNoSelectIcon.setVisibility(View.GONE);
                yandexNoSelectIcon.setVisibility(View.VISIBLE);
                yahooNoSelectIcon.setVisibility(View.VISIBLE);
                break;
            case SearchEngineConfig.YANDEX_URL:
                defaultSelectIcon.setVisibility(View.GONE);
                googleSelectIcon.setVisibility(View.GONE);
                baiduSelectIcon.setVisibility(View.GONE);
                bingSelectIcon.setVisibility(View.GONE);
                yandexSelectIcon.setVisibility(View.VISIBLE);
                yahooSelectIcon.setVisibility(View.GONE);

                defaultNoSelectIcon.setVisibility(View.VISIBLE);
                googleNoSelectIcon.setVisibility(View.VISIBLE);
                baiduNoSelectIcon.setVisibility(View.VISIBLE);
                bingNoSelectIcon.setVisibility(View.VISIBLE);
                yandexNoSelectIcon.setVisibility(View.GONE);
                yahooNoSelectIcon.setVisibility(View.VISIBLE);
                break;
            case SearchEngineConfig.YAHOO_URL:
                defaultSelectIcon.setVisibility(View.GONE);
                googleSelectIcon.setVisibility(View.GONE);
                baiduSelectIcon.setVisibility(View.GONE);
                bingSelectIcon.setVisibility(View.GONE);
                yandexSelectIcon.setVisibility(View.GONE);
                yahooSelectIcon.setVisibility(View.VISIBLE);

                defaultNoSelectIcon.setVisibility(View.VISIBLE);
                googleNoSelectIcon.setVisibility(View.VISIBLE);
                baiduNoSelectIcon.setVisibility(View.VISIBLE);
                bingNoSelectIcon.setVisibility(View.VISIBLE);
                yandexNoSelectIcon.setVisibility(View.VISIBLE);
                yahooNoSelectIcon.setVisibility(View.GONE);
                break;

        }
    }

    /**
     * Each engine branch repeats setupLayout's icon pattern for that engine, then saves the URL,
     * updates currentEngineUrl and sends ENGINE_CHANGED_ACTION; the remaining rows toggle a switch
     * or open feedback.
     */
    @Override
    public void onClick(View v) {

        // This intent gets an action and is sent only in the engine branches.
        Intent intent = new Intent();
        HashMap<String, Object> params = new HashMap<>();

        // Views are compared by reference, so only the objects found in initViews match; any other
        // view falls through every branch and nothing happens.
        if (v == engineDefaultLayout) {
            defaultSelectIcon.setVisibility(View.VISIBLE);
            googleSelectIcon.setVisibility(View.GONE);
            baiduSelectIcon.setVisibility(View.GONE);
            bingSelectIcon.setVisibility(View.GONE);
            yandexSelectIcon.setVisibility(View.GONE);
            yahooSelectIcon.setVisibility(View.GONE);

            defaultNoSelectIcon.setVisibility(View.GONE);
            googleNoSelectIcon.setVisibility(View.VISIBLE);
            baiduNoSelectIcon.setVisibility(View.VISIBLE);
            bingNoSelectIcon.setVisibility(View.VISIBLE);
            yandexNoSelectIcon.setVisibility(View.VISIBLE);
            yahooNoSelectIcon.setVisibility(View.VISIBLE);

            // The URL is saved before ENGINE_CHANGED_ACTION goes out; clicking the engine that is
            // already selected still saves and broadcasts again.
            SettingsStore.getInstance(activity).putString(SearchEngineConfig.SEARCH_ENGINE_URL_KEY,
                    SearchEngineConfig.DEFAULT_ENGINE_URL_VALUE);
            // currentEngineUrl is the value onDetachedFromWindow compares with initialEngineUrl.
            currentEngineUrl = SearchEngineConfig.DEFAULT_ENGINE_URL_VALUE;
            intent.setAction(SearchEngineConfig.ENGINE_CHANGED_ACTION);
            activity.sendBroadcast(intent);

        } else if (v == engineGoogleLayout) {
            defaultSelectIcon.setVisibility(View.GONE);
            googleSelectIcon.setVisibility(View.VISIBLE);
            baiduSelectIcon.setVisibility(View.GONE);
            bingSelectIcon.setVisibility(View.GONE);
            yandexSelectIcon.setVisibility(View.GONE);
            yahooSelectIcon.setVisibility(View.GONE);

            defaultNoSelectIcon.setVisibility(View.VISIBLE);
            googleNoSelectIcon.setVisibility(View.GONE);
            baiduNoSelectIcon.setVisibility(View.VISIBLE);
            bingNoSelectIcon.setVisibility(View.VISIBLE);
            yandexNoSelectIcon.setVisibility(View.VISIBLE);
            yahooNoSelectIcon.setVisibility(View.VISIBLE);

            SettingsStore.getInstance(activity).putString(SearchEngineConfig.SEARCH_ENGINE_URL_KEY,
                    SearchEngineConfig.GOOGLE_URL);
            currentEngineUrl = SearchEngineConfig.GOOGLE_URL;
            intent.setAction(SearchEngineConfig.ENGINE_CHANGED_ACTION);
            activity.sendBroadcast(intent);

        } else if (v == engineBaiduLayout) {
            defaultSelectIcon.setVisibility(View.GONE);
            googleSelectIcon.setVisibility(View.GONE);
            baiduSelectIcon.setVisibility(View.VISIBLE);
            bingSelectIcon.setVisibility(View.GONE);
            yandexSelectIcon.setVisibility(View.GONE);
            yahooSelectIcon.setVisibility(View.GONE);

            defaultNoSelectIcon.setVisibility(View.VISIBLE);
            googleNoSelectIcon.setVisibility(View.VISIBLE);
            baiduNoSelectIcon.setVisibility(View.GONE);
            bingNoSelectIcon.setVisibility(View.VISIBLE);
            yandexNoSelectIcon.setVisibility(View.VISIBLE);
            yahooNoSelectIcon.setVisibility(View.VISIBLE);

            SettingsStore.getInstance(activity).putString(SearchEngineConfig.SEARCH_ENGINE_URL_KEY,
                    SearchEngineConfig.BAIDU_URL);
            currentEngineUrl = SearchEngineConfig.BAIDU_URL;
            intent.setAction(SearchEngineConfig.ENGINE_CHANGED_ACTION);
            activity.sendBroadcast(intent);

        } else if (v == engineBingLayout) {
            defaultSelectIcon.setVisibility(View.GONE);
            googleSelectIcon.setVisibility(View.GONE);
            baiduSelectIcon.setVisibility(View.GONE);
            bingSelectIcon.setVisibility(View.VISIBLE);
            yandexSelectIcon.setVisibility(View.GONE);
            yahooSelectIcon.setVisibility(View.GONE);

            defaultNoSelectIcon.setVisibility(View.VISIBLE);
            googleNoSelectIcon.setVisibility(View.VISIBLE);
            baiduNoSelectIcon.setVisibility(View.VISIBLE);
            bingNoSelectIcon.setVisibility(View.GONE);
            yandexNoSelectIcon.setVisibility(View.VISIBLE);
            yahooNoSelectIcon.setVisibility(View.VISIBLE);

            // In this branch and the next two, currentEngineUrl is set before saving, the reverse
            // of the first three; both orders work because both steps finish before the broadcast.
            currentEngineUrl = SearchEngineConfig.BING_URL;
            SettingsStore.getInstance(activity).putString(SearchEngineConfig.SEARCH_ENGINE_URL_KEY,
                    SearchEngineConfig.BING_URL);
            intent.setAction(SearchEngineConfig.ENGINE_CHANGED_ACTION);
            activity.sendBroadcast(intent);

        } else if (v == engineYandexLayout) {
            defaultSelectIcon.setVisibility(View.GONE);
            googleSelectIcon.setVisibility(View.GONE);
            baiduSelectIcon.setVisibility(View.GONE);
            bingSelectIcon.setVisibility(View.GONE);
            yandexSelectIcon.setVisibility(View.VISIBLE);
            yahooSelectIcon.setVisibility(View.GONE);

            defaultNoSelectIcon.setVisibility(View.VISIBLE);
            googleNoSelectIcon.setVisibility(View.VISIBLE);
            baiduNoSelectIcon.setVisibility(View.VISIBLE);
            bingNoSelectIcon.setVisibility(View.VISIBLE);
            yandexNoSelectIcon.setVisibility(View.GONE);
            yahooNoSelectIcon.setVisibility(View.VISIBLE);

            currentEngineUrl = SearchEngineConfig.YANDEX_URL;
            SettingsStore.getInstance(activity).putString(SearchEngineConfig.SEARCH_ENGINE_URL_KEY,
                    SearchEngineConfig.YANDEX_URL);
            intent.setAction(SearchEngineConfig.ENGINE_CHANGED_ACTION);
            activity.sendBroadcast(intent);

        } else if (v == engineYahooLayout) {
            defaultSelectIcon.setVisibility(View.GONE);
            googleSelectIcon.setVisibility(View.GONE);
            baiduSelectIcon.setVisibility(View.GONE);
            bingSelectIcon.setVisibility(View.GONE);
            yandexSelectIcon.setVisibility(View.GONE);
            yahooSelectIcon.setVisibility(View.VISIBLE);

            defaultNoSelectIcon.setVisibility(View.VISIBLE);
            googleNoSelectIcon.setVisibility(View.VISIBLE);
            baiduNoSelectIcon.setVisibility(View.VISIBLE);
            bingNoSelectIcon.setVisibility(View.VISIBLE);
            yandexNoSelectIcon.setVisibility(View.VISIBLE);
            yahooNoSelectIcon.setVisibility(View.GONE);

            currentEngineUrl = SearchEngineConfig.YAHOO_URL;
            SettingsStore.getInstance(activity).putString(SearchEngineConfig.SEARCH_ENGINE_URL_KEY,
                    SearchEngineConfig.YAHOO_URL);
            intent.setAction(SearchEngineConfig.ENGINE_CHANGED_ACTION);
            activity.sendBroadcast(intent);

        } else if (v == localAppLayout) {
            // setChecked with the flipped state fires the switch's change listener, so a row tap
            // saves, broadcasts and updates the flag just as touching the switch does.
            localAppSwitch.setChecked(!localAppSwitch.isChecked());
        } else if (v == contactLayout) {
            contactSwitch.setChecked(!contactSwitch.isChecked());
        } else if (v == messageLayout) {
            messageSwitch.setChecked(!messageSwitch.isChecked());
        } else if (v == feedbackLayout) {
            // The click event is tracked before the launch, so it is logged even if the launch
            // fails. Any exception, e.g. when no activity handles the action, is caught and only
            // printed, and the tap then has no visible effect.
            try {
                EventTracker.getInstance().trackEventWithValue("launcher_settings_feedback_click", "from_search_setting");
                // feedbackAction is set only by SearchConfig.init, which must have run for this
                // intent to carry a real action.
                Intent intent1 = new Intent(SearchConfig.feedbackAction);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The source extra carries the same value as the tracked click event.
                intent1.putExtra("source", "from_search_setting");
                activity.startActivity(intent1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Events are sent here once per detach rather than on each click, so switching engines
        // several times produces at most one engine event.
        super.onDetachedFromWindow();
        // Only the final choice counts. Picking Google and then going back to the starting engine
        // leaves the two URLs equal and logs nothing; going from the default to Bing logs one
        // event with the Bing URL as its value.
        if (!initialEngineUrl.equals(currentEngineUrl)) {
            EventTracker.getInstance().trackEventWithValue("launcher_search_chang_engine", currentEngineUrl);
        }
        // Each flag produces one event if its switch was turned off at any point, even if it was
        // turned back on before leaving.
        if (!messagesShown) {
            EventTracker.getInstance().trackEvent("launcher_search_setting_close_loacl_message");
        }
        if (!contactsShown) {
            EventTracker.getInstance().trackEvent("launcher_search_setting_close_loacl_contects");
        }
        // The switch listener has already sent this event name when local apps were turned off, so
        // one turn-off produces two events with the same name.
        if (!localAppShown) {
            EventTracker.getInstance().trackEvent("launcher_search_setting_close_loacl_app");
        }
    }
}
