/*
 * Drives LauncherActivity end to end under Robolectric, started by a HOME intent after fake apps
 * are added to the shadow package manager. Each case calls start, which builds the activity
 * through to resumed and settles. It then works the launcher by tapping GL views with synthetic
 * touches, sending broadcasts, new intents, permission and activity results, and reading private
 * fields by reflection. settle and later keep the main looper and the TaskExecutor worker looper
 * moving, and waitFor polls for work done on real threads such as network or contact loading.
 * setUp and tearDown reset the cache singleton, the system properties and the served ads, and end
 * any activity still held in controller.
 */
package com.ralsadex.launcherpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.app.role.RoleManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.widget.TextView;

import com.graphics.engine.view.GLContentView;
import com.graphics.engine.view.GLView;
import com.graphics.engine.view.GLViewGroup;
import com.net.core.service.config.ConfigManager;
import com.ralsadex.analytics.EventReporter;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.appwidget.AppWidgetHelper;
import com.ralsadex.launcherpro.common.core.TaskExecutor;
import com.ralsadex.launcherpro.common.message.MessageCenter;
import com.ralsadex.launcherpro.common.message.ViewRegistry;
import com.ralsadex.launcherpro.folder.HideFolder2;
import com.ralsadex.launcherpro.recommend.RecommendUtil;
import com.ralsadex.launcherpro.search.SearchResources.IdRes;
import com.ralsadex.launcherpro.search.searcher.ContactSearcher;
import com.ralsadex.launcherpro.search.view.SearchView;
import com.ralsadex.launcherpro.search.view.SearchViewJobTest;
import com.ralsadex.launcherpro.workspace.view.Workspace;
import com.ralsadex.mibc.launcherpro.R;
import com.ralsadex.mibc.recomendads.AdsController;
import com.ralsadex.mibc.recomendads.model.AppAdsItem;
import com.ralsadex.settings.ILauncherSettingsPolicy;
import com.ralsadex.settings.LauncherSetting;
import com.ralsadex.testserver.ConfigServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The launcher's jobs, with LauncherActivity started from the manifest's HOME intent. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start and by cases that restart the activity; tearDown ends whatever it still holds,
     * and null means there is nothing to end.
     */
    private ActivityController<LauncherActivity> controller;
    private LauncherActivity launcher;

    private static Intent home() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
    }

    /** Installs launchable apps, and another home app when asked. */
    public static void install(String pkg, String name, String category) {
        install(pkg, name, category, 0);
    }

    /**
     * Registers an exported activity pkg.Main labelled name, with a MAIN filter in the given
     * category plus CATEGORY_DEFAULT. LAUNCHER gives an app for the workspace and drawer, HOME
     * gives a rival home screen, and flags go to its ApplicationInfo.
     */
    public static void install(String pkg, String name, String category, int flags) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = name;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        activity.applicationInfo.flags = flags;
        activity.exported = true;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(pkg, activity.name), filter);
    }

    @Before
    public void setUp() throws Exception {
        // Update checks are aimed at a loopback port for every case and are cleared again in
        // tearDown.
        System.setProperty("update.settings.url", "http://127.0.0.1:1/api/upgrade");
        System.setProperty("update.tips.server", "http://127.0.0.1:1");
        // Each case gets a new ItemCache singleton instead of the one left behind by the previous
        // case.
        ItemCacheJobTest.newCache();
        install("com.example.mail", "Mail", Intent.CATEGORY_LAUNCHER);
        install("com.example.maps", "Maps", Intent.CATEGORY_LAUNCHER);
    }

    @After
    public void tearDown() {
        // Only the config-server case sets this property.
        System.clearProperty(ConfigManager.SERVER_URL_PROPERTY);
        System.clearProperty("update.settings.url");
        System.clearProperty("update.tips.server");
        // Replaces with null whatever the ads case serves under 2.
        AdsController.serve(2, null);
        // Cases that end the activity themselves set controller to null, so it is not ended twice.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void start() {
        // setup takes the activity through create, start, resume and visible in one call.
        controller = Robolectric.buildActivity(LauncherActivity.class, home()).setup();
        launcher = controller.get();
        settle();
    }

    /**
     * Each round runs both loopers once, so work passed back and forth between the main thread and
     * the worker up to four times completes; longer chains stay queued.
     */
    private static void settle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(TaskExecutor.getLooper()).idle();
        }
    }

    /**
     * Moves the main looper's clock ahead by ms, running the posts that come due, then settles
     * what they queued.
     */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /**
     * Polls work done on real threads: at most 400 sleeps of 25 ms, about ten seconds, settling
     * after each one, and then fails through the assert if done is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            settle();
        }
        assertTrue(done.getAsBoolean());
    }

    private GLView gl(int id) {
        return launcher.findGLViewById(id);
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        Field field = LauncherActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(launcher);
    }

    /**
     * Depth-first search for the first DrawerItemView whose item title equals title, or null.
     * String.valueOf turns a null title into "null" rather than throwing.
     */
    private static DrawerItemView cell(GLViewGroup group, String title) {
        for (int i = 0; i < group.getChildCount(); i++) {
            GLView child = group.getChildAt(i);
            if (child instanceof DrawerItemView && title.equals(String.valueOf(((DrawerItemView) child).getItemData().getTitle()))) {
                return (DrawerItemView) child;
            }
            DrawerItemView found = child instanceof GLViewGroup ? cell((GLViewGroup) child, title) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Asserts the view has a visible area, then sends a DOWN and an UP at its centre to the
     * GLContentView that holds it, recycling each event after dispatch.
     */
    private void tap(GLView view) {
        Rect r = new Rect();
        assertTrue(view.getGlobalVisibleRect(r));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(now, now, action, r.exactCenterX(), r.exactCenterY(), 0);
            GLContentView.of(view).dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** First run: a tap on the guide dismisses it and the launcher is ready. */
    private void ready() throws Exception {
        // Relies on the guide being the next-to-last child of glTopContainer.
        GLViewGroup top = field("glTopContainer");
        tap(top.getChildAt(top.getChildCount() - 2));
        settle();
    }

    @Test
    public void homeComesUpWithWorkspaceDockAndSearchBarAndATapStartsAnApp() throws Exception {
        // Checks first that the manifest's HOME filter resolves to LauncherActivity.
        assertEquals(LauncherActivity.class.getName(), app.getPackageManager().resolveActivity(home(), 0).activityInfo.name);
        start();
        Workspace workspace = (Workspace) gl(R.id.workspace);
        assertNotNull(cell(workspace, "Mail"));
        assertNotNull(cell(workspace, "Maps"));
        assertTrue(gl(R.id.dock).isVisible());
        assertTrue(gl(R.id.search_bar).isVisible());
        ready();
        // Cleared so that the started activity checked below is the one the tap caused.
        shadowOf(app).clearNextStartedActivities();
        tap(cell(workspace, "Mail"));
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void anInstalledOrRemovedAppShowsOrLeavesTheWorkspace() {
        start();
        install("com.example.notes", "Notes", Intent.CATEGORY_LAUNCHER);
        // The package URI names the new app; settle lets the launcher's receiver, and any reload
        // it queues, run.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.notes")));
        settle();
        Workspace workspace = (Workspace) gl(R.id.workspace);
        assertNotNull(cell(workspace, "Notes"));

        // The activity leaves the package manager before the broadcast, so a reload no longer
        // finds Mail.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.mail", "com.example.mail.Main"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, android.net.Uri.parse("package:com.example.mail")));
        settle();
        assertEquals(null, cell(workspace, "Mail"));
    }

    @Test
    public void aHiddenAppLeavesTheDrawerAndComesBackWhenShown() {
        start();
        GLViewGroup drawer = (GLViewGroup) gl(R.id.drawer_search);
        assertNotNull(cell(drawer, "Mail"));
        // Puts run on the worker because ItemCache refuses them on the main thread; the key is
        // Mail's component in short form.
        TaskExecutor.execute(() -> ItemCache.getInstance().putBooleanValue(
                com.ralsadex.launcherpro.folder.HideFolder2.CONTAINER, "com.example.mail/.Main", true));
        settle();
        assertEquals(null, cell(drawer, "Mail"));
        TaskExecutor.execute(() -> ItemCache.getInstance().putBooleanValue(
                com.ralsadex.launcherpro.folder.HideFolder2.CONTAINER, "com.example.mail/.Main", false));
        settle();
        assertNotNull(cell(drawer, "Mail"));
    }

    @Test
    public void theFirstRunShowsTheGuideAndLaterRunsTheLoadingView() throws Exception {
        start();
        GLViewGroup top = field("glTopContainer");
        GLView loading = field("loadingView");
        // The child count with the guide present, kept to compare once the guide and the loading
        // view are gone.
        int withGuide = top.getChildCount();
        assertFalse(loading.isVisible());
        ready();
        later(200);
        assertEquals("guide and loading view gone", withGuide - 2, top.getChildCount());

        // A second start of the activity stands for a later run, which shows the loading view and
        // no guide, so it has one child fewer than the first run.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(LauncherActivity.class, home()).setup();
        launcher = controller.get();
        top = field("glTopContainer");
        loading = field("loadingView");
        assertTrue(loading.isVisible());
        assertEquals(withGuide - 1, top.getChildCount());
        settle();
        later(200);
        // Removed from the container, not just hidden.
        assertEquals(-1, top.indexOfChild(loading));
    }

    @Test
    public void thePermissionRoundLoadsContactsIntoSearchWhenGrantedAndSetsTheWallpaper() throws Exception {
        // PhoneData serves the contacts authority, giving the contact search something to load.
        Robolectric.setupContentProvider(SearchViewJobTest.PhoneData.class, ContactsContract.AUTHORITY);
        start();
        ready();
        // Two seconds of main-looper time let the delayed permission request go out.
        later(1000);
        later(1000);
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        assertEquals(LauncherActivity.PERMISSION_READ_CONTACTS, asked[0]);
        // Five permissions are asked for together, contacts first.
        assertEquals(5, asked.length);

        shadowOf(app).grantPermissions(LauncherActivity.PERMISSION_READ_CONTACTS);
        int[] grants = new int[asked.length];
        java.util.Arrays.fill(grants, PackageManager.PERMISSION_DENIED);
        grants[0] = PackageManager.PERMISSION_GRANTED;
        // Only contacts is granted, and 1 is passed as the request code.
        launcher.onRequestPermissionsResult(1, asked, grants);
        // Contacts and the wallpaper are loaded off the main looper, so both are polled with
        // waitFor.
        waitFor(() -> !ContactSearcher.getInstance().search("carrier").isEmpty());
        waitFor(() -> shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
    }

    @Test
    public void theSettingGuideDoneBeforeAStopLetsTheLauncherStopAndBeDestroyed() throws Exception {
        start();
        ready();
        later(1000);
        // The settings-switch receiver is registered by now; setting FirstSettingQuickTouch to
        // false marks the setting guide as done before the activity is stopped.
        assertNotNull(field("settingSwitchReceiver"));
        com.ralsadex.launcherpro.data.PreferenceHelper.getInstance(app).putBoolean("FirstSettingQuickTouch", false);
        controller.pause().stop().destroy();
        // Already destroyed here, so tearDown must not destroy it again.
        controller = null;
    }

    @Test
    public void notDefaultShowsTheDialogFirstThenTheNotificationWhoseTapOpensTheChooser() {
        // With the home role available and another home app installed, the launcher is not the
        // default home.
        shadowOf(app.getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_HOME);
        install("com.example.home", "Home", Intent.CATEGORY_HOME);
        start();
        launcher.showGuideIfNeeded();
        // Choosing later on the dialog is what posts notification 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.default_launcher_later).performClick();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(app.getString(R.string.set_default_launcher_title),
                shadowOf(nm).getNotification(1).extras.getCharSequence("android.title").toString());
        assertTrue(shadowOf(nm).getNotificationChannels().size() > 0);

        launcher.showGuideIfNeeded();
        // A second call shows no new dialog.
        assertEquals("the dialog only the first time", 1, ShadowDialog.getShownDialogs().size());
        // The notification's content intent is delivered to the activity as a new intent, which
        // must start the home settings screen or a HOME chooser.
        Intent tap = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        shadowOf(app).clearNextStartedActivities();
        controller.newIntent(tap);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertTrue(android.provider.Settings.ACTION_HOME_SETTINGS.equals(chooser.getAction())
                || chooser.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void homeWithTheSearchLayerOpenHidesIt() throws Exception {
        start();
        ready();
        // Cleared so that the event checked at the end comes from this press of home.
        EventReporter.getInstance().getEvents().clear();
        tap(gl(R.id.search_bar));
        assertTrue(ViewRegistry.getInstance().isShowing(1));
        // The open search panel sits in the Android wrapper view above the GL views.
        assertEquals(1, launcher.<android.view.ViewGroup>findViewById(R.id.launcher_wrapper_view).getChildCount());

        // Pressing home while the search layer shows hides it and reports the press.
        controller.newIntent(home());
        later(200);
        assertFalse(ViewRegistry.getInstance().isShowing(1));
        assertEquals(0, launcher.<android.view.ViewGroup>findViewById(R.id.launcher_wrapper_view).getChildCount());
        assertTrue(EventReporter.getInstance().getEvents().toString().contains("launcher_search_invalid_home_press"));
    }

    @Test
    public void appsTappedInTheDrawerAreTheSearchPanelsRecentAppsAndATapStartsOne() throws Exception {
        start();
        ready();
        GLViewGroup drawer = (GLViewGroup) gl(R.id.drawer_search);
        // Maps is opened first and Mail second.
        for (String title : new String[] {"Maps", "Mail"}) {
            MessageCenter.getInstance().send(-1, 2, 0, null);
            later(400);
            cell(drawer, title).performClick();
            // Stands for leaving to the started app and coming back with home.
            controller.pause().stop().restart().start().newIntent(home()).resume();
            later(400);
        }
        tap(gl(R.id.search_bar));
        SearchView panel = (SearchView) launcher.<android.view.ViewGroup>findViewById(R.id.launcher_wrapper_view).getChildAt(0);
        android.widget.ListAdapter rows = ((android.widget.ListView) panel.findViewById(IdRes.search_result_view)).getAdapter();
        android.view.ViewGroup recent = (android.view.ViewGroup) rows.getView(0, null, panel);
        assertEquals(app.getString(R.string.search_recent), ((TextView) recent.getChildAt(0)).getText().toString());
        android.view.ViewGroup apps = (android.view.ViewGroup) recent.getChildAt(1);
        // The recent row lists both apps, with the later one, Mail, first.
        assertEquals(2, apps.getChildCount());
        assertEquals("Mail", ((TextView) apps.getChildAt(0)).getText().toString());
        assertEquals("Maps", ((TextView) apps.getChildAt(1)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        // The second entry is Maps, so its tap starts Maps.
        apps.getChildAt(1).performClick();
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"),
                shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void widgetResultsBindConfigureOrCancel() {
        start();
        Workspace workspace = (Workspace) gl(R.id.workspace);
        AppWidgetManager manager = AppWidgetManager.getInstance(launcher);
        AppWidgetProviderInfo plain = provider("Inbox", null);
        AppWidgetProviderInfo configured = provider("Route", new ComponentName("com.example.maps", "com.example.maps.Setup"));
        shadowOf(manager).addInstalledProvider(plain);
        shadowOf(manager).addInstalledProvider(configured);
        // The widget host hands out 42 for the first widget.
        shadowOf(AppWidgetHelper.getAppWidgetHost()).setAppWidgetIdToAllocate(42);

        // addWidget starts the bind request for a result; binding is then allowed and done before
        // the OK result comes back.
        AppWidgetHelper.addWidget(plain.provider, workspace);
        Intent bind = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        manager.bindAppWidgetIdIfAllowed(42, plain.provider);
        shadowOf(launcher).receiveResult(bind, LauncherActivity.RESULT_OK, null);
        assertEquals(42, widgetOn(workspace));
        assertEquals("the widget's view shows over the GL views", 1,
                launcher.<android.view.ViewGroup>findViewById(R.id.launcher_wrapper_view).getChildCount());

        // The second widget is refused binding and its request is cancelled, which clears the
        // pending id to -1.
        shadowOf(manager).setAllowedToBindAppWidgets(false);
        shadowOf(AppWidgetHelper.getAppWidgetHost()).setAppWidgetIdToAllocate(43);
        AppWidgetHelper.addWidget(configured.provider, workspace);
        bind = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(bind, LauncherActivity.RESULT_CANCELED, null);
        assertEquals(-1, AppWidgetHelper.pendingAppWidgetId);

        // The third widget binds, then its configure activity is started and cancelled: a toast
        // shows, the pending id clears, and no widget is added.
        shadowOf(AppWidgetHelper.getAppWidgetHost()).setAppWidgetIdToAllocate(44);
        AppWidgetHelper.addWidget(configured.provider, workspace);
        bind = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        manager.bindAppWidgetIdIfAllowed(44, configured.provider);
        shadowOf(launcher).receiveResult(bind, LauncherActivity.RESULT_OK, null);
        Intent configure = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(configured.configure, configure.getComponent());
        shadowOf(launcher).receiveResult(configure, LauncherActivity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.app_not_install), ShadowToast.getTextOfLatestToast());
        assertEquals(-1, AppWidgetHelper.pendingAppWidgetId);
        assertEquals("only the first widget stays", 42, widgetOn(workspace));
    }

    /**
     * A provider in the mail package; configure, when not null, names the setup activity the
     * launcher must start after binding.
     */
    private static AppWidgetProviderInfo provider(String label, ComponentName configure) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName("com.example.mail", "com.example.mail." + label);
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = "com.example.mail";
        info.providerInfo.nonLocalizedLabel = label;
        info.configure = configure;
        return info;
    }

    /**
     * Returns the id of the single WidgetCell on the workspace, or -1 if there is none; a second
     * cell fails the assert.
     */
    private static int widgetOn(Workspace workspace) {
        int found = -1;
        for (int i = 0; i < workspace.getChildCount(); i++) {
            if (workspace.getChildAt(i) instanceof Workspace.WidgetCell) {
                assertEquals(-1, found);
                found = ((Workspace.WidgetCell) workspace.getChildAt(i)).getAppWidgetId();
            }
        }
        return found;
    }

    @Test
    public void recommendedAdsReachTheFolderAndTheDrawerOnceReady() throws Exception {
        // Ads are served before start so the launcher finds them as it comes up.
        AdsController.serve(2, Collections.singletonList(
                new AppAdsItem("com.example.game", "Game", null, "market://details?id=com.example.game", "")));
        start();
        ready();
        // Polled, as the recommended list is not yet filled when ready returns.
        waitFor(() -> !RecommendUtil.getRecommendInfoList().isEmpty());
        assertEquals("Game", RecommendUtil.getRecommendInfoList().get(0).title);
        assertNotNull(cell((GLViewGroup) gl(R.id.folder), "Game"));
    }

    @Test
    public void theSettingsHiddenFolderEntryOpensTheHiddenFolder() {
        start();
        // Acts as a click on the settings screen's hidden-folder entry.
        ILauncherSettingsPolicy.getInstance().notifyHideFolderClick("key_show_hidden_folder");
        later(600);
        assertTrue(ViewRegistry.getInstance().isShowing(HideFolder2.TYPE));
        assertTrue(EventReporter.getInstance().getEvents().toString().contains("launcher_hidden_settings_click"));
    }

    @Test
    public void aSettingsChangeHidesTheSearchBar() throws Exception {
        start();
        // No settle here: the change shows before setValue returns, and hiding the bar also drops
        // the adding preview's top padding to 0.
        LauncherSetting.getLauncherSetting().setValue("key_show_searchbar", "false");
        assertFalse(gl(R.id.search_bar).isVisible());
        assertEquals(0, gl(R.id.adding_preview).getPaddingTop());
        LauncherSetting.getLauncherSetting().setValue("key_show_searchbar", "true");
        assertTrue(gl(R.id.search_bar).isVisible());
    }

    @Test
    public void theUpdateExtraOpensTheAppInfoActionOrTheMarketAndWithoutNetworkTheToast() {
        start();
        // The update extra's value is the key itself.
        Intent update = new Intent(home()).putExtra(LauncherActivity.LAUNCHER_UPDATE_KEY, LauncherActivity.LAUNCHER_UPDATE_KEY);
        shadowOf(app).clearNextStartedActivities();
        controller.newIntent(update);
        // With a network and no app-info handler, the update opens the market page for this
        // package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());

        // Without an active network, the update shows the check-network toast instead.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        controller.newIntent(update);
        assertEquals(app.getString(R.string.setting_check_network), ShadowToast.getTextOfLatestToast());

        // Maps's launcher entry is registered for the app-info action; once that action resolves,
        // the update opens it with this package as appPkg.
        Intent appInfo = new Intent("com.ralsadex.action.apps.appInfo");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(appInfo, app.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.maps"), 0));
        controller.newIntent(update);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ralsadex.action.apps.appInfo", started.getAction());
        assertEquals(app.getPackageName(), started.getStringExtra("appPkg"));
    }

    @Test
    public void theLockScreenSwitchFromTheConfigServerIsStored() throws Exception {
        // A local config server answers is_show_lock_screen with false, and the property points
        // ConfigManager at it.
        ConfigServer server = new ConfigServer();
        server.put("is_show_lock_screen", "false");
        server.start();
        System.setProperty(ConfigManager.SERVER_URL_PROPERTY, server.url());
        try {
            start();
            waitFor(() -> {
                try {
                    // getValue may throw before the value is stored, which counts as not done yet.
                    return "false".equals(LauncherSetting.getLauncherSetting().getValue("key_show_lock_screen_from_server"));
                } catch (Exception notYet) {
                    return false;
                }
            });
        } finally {
            // Stopped even when the wait fails.
            server.stop();
        }
    }
}
