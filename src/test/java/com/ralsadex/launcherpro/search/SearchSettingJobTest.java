/*
 * Tests SearchSettingActivity, opened through the setting action, and SearchEngineConfig, which
 * turns the stored or automatic engine into a URL and an icon. Clicks on engine rows and switch
 * layouts store values in SettingsStore and send change broadcasts, and closing the screen reports
 * the visit to the event listener. The last test changes the default locale, points ConfigManager
 * at a local ConfigServer through a system property and sets the SIM operator. restore() undoes
 * the locale, listener and property, which are JVM-wide and would otherwise carry into later
 * tests.
 */
package com.ralsadex.launcherpro.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.net.core.service.config.ConfigCallback;
import com.net.core.service.config.ConfigManager;
import com.ralsadex.analytics.EventReporter;
import com.ralsadex.launcherpro.search.common.SearchEngineConfig;
import com.ralsadex.launcherpro.search.data.SettingsStore;
import com.ralsadex.nativeads.events.EventTracker;
import com.ralsadex.testserver.ConfigServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
public class SearchSettingJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Locale locale = Locale.getDefault();
    private ActivityController<SearchSettingActivity> controller;
    private SearchSettingActivity activity;

    @Before
    public void openThroughAction() {
        // init is given the package name before settingAction is read; the resolve check confirms
        // the activity is declared for that action.
        SearchConfig.init(app.getPackageName());
        Intent intent = new Intent(SearchConfig.settingAction);
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(SearchSettingActivity.class.getName(), target.activityInfo.name);
        controller = Robolectric.buildActivity(SearchSettingActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void restore() {
        Locale.setDefault(locale);
        EventTracker.getInstance().setListener(null);
        System.clearProperty(ConfigManager.SERVER_URL_PROPERTY);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Returns the application's sent broadcasts, keeping only those with the given action.
     */
    private List<Intent> broadcasts(String action) {
        List<Intent> all = shadowOf(app).getBroadcastIntents();
        all.removeIf(i -> !action.equals(i.getAction()));
        return all;
    }

    /**
     * Turns the icon resource id into its entry name so tests compare readable names.
     */
    private String iconName() {
        return app.getResources().getResourceEntryName(SearchEngineConfig.getEngineIconRes(app));
    }

    @Test
    public void screenShowsTitleAndStoredEngineAndBackCloses() {
        assertEquals(app.getString(R.string.search_setting),
                ((TextView) view(SearchResources.IdRes.tv_title)).getText().toString());
        // With nothing stored, the default engine is marked selected and Bing is not, and the
        // contact switch starts on.
        assertEquals(View.VISIBLE, view(SearchResources.IdRes.search_select_default).getVisibility());
        assertEquals(View.GONE, view(SearchResources.IdRes.search_select_bing).getVisibility());
        assertTrue(((Switch) view(SearchResources.IdRes.search_switch_contact)).isChecked());
        view(SearchResources.IdRes.back_icon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingEngineStoresUrlThatMapsToItsIconAndBroadcasts() {
        // Choosing an engine stores its URL, and both the icon and getEngineUrl follow from that
        // URL.
        view(SearchResources.IdRes.search_engine_yandex).performClick();
        assertEquals(SearchEngineConfig.YANDEX_URL, SettingsStore.getInstance(app)
                .getString(SearchEngineConfig.SEARCH_ENGINE_URL_KEY, null));
        assertEquals("ic_search_yandex", iconName());
        assertEquals(SearchEngineConfig.YANDEX_URL, SearchEngineConfig.getEngineUrl(app));
        assertEquals(View.VISIBLE, view(SearchResources.IdRes.search_select_yandex).getVisibility());
        assertEquals(View.VISIBLE, view(SearchResources.IdRes.search_no_select_default).getVisibility());

        view(SearchResources.IdRes.search_engine_yahoo).performClick();
        assertEquals("ic_broswer_yahoo", iconName());
        view(SearchResources.IdRes.search_engine_bing).performClick();
        assertEquals("ic_broswer_bing", iconName());
        // Each of the three engine clicks sends one change broadcast.
        assertEquals(3, broadcasts(SearchEngineConfig.ENGINE_CHANGED_ACTION).size());

        // reopened, the screen shows the stored choice
        SearchSettingActivity again = Robolectric.buildActivity(SearchSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(SearchResources.IdRes.search_select_bing).getVisibility());
        assertEquals(View.GONE, again.findViewById(SearchResources.IdRes.search_select_default).getVisibility());
    }

    @Test
    public void visitIsReportedOnceWhenTheScreenCloses() {
        EventTracker.getInstance().setListener(EventReporter.getInstance());
        // Only events added after this index are compared, so earlier reports do not affect the
        // test.
        int before = EventReporter.getInstance().getEvents().size();
        view(SearchResources.IdRes.search_engine_baidu).performClick();
        view(SearchResources.IdRes.search_engine_bing).performClick();
        view(SearchResources.IdRes.search_switch_message_layout).performClick();
        view(SearchResources.IdRes.search_switch_message_layout).performClick(); // on again: still reported
        // The report is made when the activity is destroyed: only the last engine picked, Bing, is
        // reported, not Baidu, and the message switch event is reported once even though the
        // switch ended on.
        controller.pause().stop().destroy();
        List<String> events = new ArrayList<>();
        for (EventReporter.Event e : EventReporter.getInstance().getEvents().subList(before, EventReporter.getInstance().getEvents().size())) {
            events.add(e.value == null ? e.name : e.name + "=" + e.value);
        }
        assertEquals(List.of("launcher_search_chang_engine=" + SearchEngineConfig.BING_URL,
                "launcher_search_setting_close_loacl_message"), events);
    }

    @Test
    public void switchTurnedOffIsStoredAndBroadcast() {
        // Clicking the layout toggles its switch, stores false and sends one contact broadcast.
        view(SearchResources.IdRes.search_switch_contact_layout).performClick();
        assertFalse(((Switch) view(SearchResources.IdRes.search_switch_contact)).isChecked());
        assertFalse(SettingsStore.getInstance(app).getBoolean(SearchEngineConfig.SHOW_CONTACT_KEY, true));
        assertEquals(1, broadcasts(SearchEngineConfig.CONTACT_CHANGED_ACTION).size());

        ((Switch) view(SearchResources.IdRes.search_switch_message)).setChecked(false);
        assertFalse(SettingsStore.getInstance(app).getBoolean(SearchEngineConfig.SHOW_MESSAGE_KEY, true));
        assertEquals(1, broadcasts(SearchEngineConfig.MESSAGE_CHANGED_ACTION).size());
        // Passing true as the default means this holds whether the app key was stored true or
        // never written.
        assertTrue(SettingsStore.getInstance(app).getBoolean(SearchEngineConfig.SHOW_APP_KEY, true));
    }

    @Test
    public void feedbackRowOpensFeedbackFromSettings() {
        view(SearchResources.IdRes.layout_feedback).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The feedback action is the package name with a fixed suffix, and the source extra names
        // the settings screen.
        assertEquals(app.getPackageName() + ".hisearch.ACTION_SEARCHFEEDBACK", started.getAction());
        assertEquals("from_search_setting", started.getStringExtra("source"));
    }

    @Test
    public void automaticEngineFollowsCountryThenRemoteConfigAndSimPicksRegionalUrl() throws Exception {
        // With nothing stored, the engine follows the default locale: Russia gives Yandex, the
        // United States the default icon.
        Locale.setDefault(new Locale("ru", "RU"));
        assertEquals("ic_search_yandex", iconName());
        assertEquals(SearchEngineConfig.YANDEX_URL, SearchEngineConfig.getEngineUrl(app));
        Locale.setDefault(Locale.US);
        assertEquals("ic_engine_default", iconName());
        // Bundled defaults from default_value.xml select Yahoo until a fetched value replaces
        // them.
        ConfigManager.getInstance(app).loadDefaults("default_value.xml");
        assertEquals(SearchEngineConfig.YAHOO_URL, SearchEngineConfig.getEngineUrl(app)); // default 5
        ConfigServer server = new ConfigServer();
        server.put("default_search_engine", "3");
        server.start();
        // The property directs ConfigManager to the local server; the latch waits up to ten
        // seconds for onSuccess, and a failure shows only as the await timing out.
        System.setProperty(ConfigManager.SERVER_URL_PROPERTY, server.url());
        CountDownLatch fetched = new CountDownLatch(1);
        ConfigManager.getInstance(app).fetch(new ConfigCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onSuccess(Call call, Map<String, String> values) {
                fetched.countDown();
            }
        });
        assertTrue(fetched.await(10, TimeUnit.SECONDS));
        server.stop();
        // The fetched value replaces the bundled one, so the engine becomes Bing.
        assertEquals(SearchEngineConfig.BING_URL, SearchEngineConfig.getEngineUrl(app));

        // With this operator code the Yahoo URL uses a regional host; once the operator is cleared
        // it falls back to the general host.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("23410");
        assertTrue(SearchEngineConfig.getYahooCountryUrl(app).startsWith("https://uk.search.yahoo.com/"));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("");
        assertTrue(SearchEngineConfig.getYahooCountryUrl(app).startsWith("https://search.yahoo.com/"));
    }
}
