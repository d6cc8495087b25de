package com.ralsadex.launcherpro.appdrawer.fastsearch;

import static com.ralsadex.launcherpro.search.SearchHistoryJobTest.launchable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.graphics.engine.view.GLView;
import com.graphics.engine.view.GLViewGroup;
import com.graphics.engine.widget.GLEditText;
import com.ralsadex.analytics.EventReporter;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.appdrawer.view.DrawerLayout;
import com.ralsadex.launcherpro.common.message.KeyEventStack;
import com.ralsadex.launcherpro.common.message.MessageCenter;
import com.ralsadex.launcherpro.common.message.MessageHandler;
import com.ralsadex.launcherpro.common.message.ViewRegistry;
import com.ralsadex.launcherpro.common.util.AppInfoUtils;
import com.ralsadex.launcherpro.data.model.AppInfo;
import com.ralsadex.launcherpro.recommend.RecommendInfo;
import com.ralsadex.launcherpro.recommend.RecommendUtil;
import com.ralsadex.launcherpro.search.SearchHistory;
import com.ralsadex.launcherpro.search.SearchItem;
import com.ralsadex.mibc.launcherpro.R;
import com.net.core.service.config.ConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FastSearchJobTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> folderCommands = new ArrayList<>();
    private Folder folder;
    private FastSearchView view;

    /** The folder layer the search asks to close while it shows. */
    private class Folder extends GLView implements MessageHandler {
        Folder() {
            super(activity);
        }

        @Override
        public boolean handleMessage(int who, int cmd, Message msg) {
            folderCommands.add(cmd);
            return true;
        }

        @Override
        public int getType() {
            return 9;
        }
    }

    @Before
    public void setUp() {
        install("com.example.clock", "Clock");
        install("com.example.maps", "Maps");
        folder = new Folder();
        ViewRegistry.getInstance().register(folder);
        MessageCenter.getInstance().register(folder);
        view = newSearchView();
    }

    @After
    public void tearDown() {
        idle(1000);
        MessageCenter.getInstance().release();
        KeyEventStack.getInstance().release();
        ViewRegistry.getInstance().unregister(view);
        ViewRegistry.getInstance().unregister(folder);
        RecommendUtil.setRecommendInfoList(new ArrayList<RecommendInfo>());
    }

    private void install(String pkg, String label) {
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launchable(pkg, label));
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** The search view with the drawer's items, the installed apps, as the launcher hands them on. */
    private FastSearchView newSearchView() {
        FastSearchView search = new FastSearchView(activity);
        List<DrawerItemView.ItemData> items = new ArrayList<>();
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0)) {
            items.add(ItemGroupView.toItemData(activity, new SearchItem(AppInfoUtils.fromResolveInfo(activity, info))));
        }
        search.refreshDrawerItems(items);
        layOut(search);
        return search;
    }

    /** Two frames: the rows that the first one asks for are built and laid out in the second. */
    private void layOut(GLView v) {
        for (int frame = 0; frame < 2; frame++) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 1920);
            idle(0);
        }
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    private <T extends GLView> T child(Class<T> type) {
        for (int i = 0; i < view.getChildCount(); i++) {
            if (type.isInstance(view.getChildAt(i))) {
                return (T) view.getChildAt(i);
            }
        }
        throw new AssertionError(type);
    }

    /** The cells under the view, in order. */
    private static List<DrawerItemView> cells(GLView v) {
        List<DrawerItemView> cells = new ArrayList<>();
        if (v instanceof DrawerItemView) {
            cells.add((DrawerItemView) v);
        } else if (v instanceof GLViewGroup) {
            for (int i = 0; i < ((GLViewGroup) v).getChildCount(); i++) {
                cells.addAll(cells(((GLViewGroup) v).getChildAt(i)));
            }
        }
        return cells;
    }

    private static List<String> titles(GLView v) {
        List<String> titles = new ArrayList<>();
        for (DrawerItemView cell : cells(v)) {
            titles.add(String.valueOf(cell.getItemData().getTitle()));
        }
        return titles;
    }

    private void type(String text) {
        ((GLEditText) view.findViewById(R.id.search_input)).setText(text);
        layOut(view);
    }

    private List<String> events() {
        List<String> names = new ArrayList<>();
        for (EventReporter.Event event : EventReporter.getInstance().getEvents()) {
            names.add(event.name);
        }
        return names;
    }

    @Test
    public void theBusShowsTheSearchAndBackHidesIt() {
        view.setVisible(false);
        MessageCenter.getInstance().send(-1, 2, 0, null);

        assertTrue(view.isVisible());
        assertEquals(Arrays.asList(1), folderCommands);
        assertTrue(events().contains("launcher_drawer_show"));
        idle(FastSearchView.ANIM_DURATION_MS);

        assertTrue(KeyEventStack.getInstance().onBackPressed());
        assertTrue(view.isVisible());
        idle(FastSearchView.ANIM_DURATION_MS);
        assertFalse(view.isVisible());
        assertFalse(KeyEventStack.getInstance().onBackPressed());
    }

    @Test
    public void typingANameListsTheMatchingAppInTheListAndTheGrid() {
        type("clo");

        SearchListView list = child(SearchListView.class);
        assertTrue(list.getChildAt(0) instanceof FastSearchReaultView);
        assertEquals(Arrays.asList("Clock"), titles(list));

        view.findViewById(R.id.drawer_style_list).performClick();
        layOut(view);

        DrawerLayout grid = child(DrawerLayout.class);
        assertTrue(grid.isVisible());
        assertFalse(list.isVisible());
        assertEquals(Arrays.asList("Clock"), titles(grid));

        type("zzz");
        assertTrue(titles(grid).isEmpty());
        assertTrue(titles(list).isEmpty());
        assertEquals(View.VISIBLE, view.getChildAt(5).getVisibility()); // the "no content" view
    }

    @Test
    public void anEmptyQueryShowsHistoryAndTwoRecommendedApps() throws Exception {
        ConfigManager.getInstance(activity).loadDefaults("default_value.xml");
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.View");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, links);
        RecommendUtil.setRecommendInfoList(Arrays.asList(recommend("com.example.maps", "Maps", "https://x/maps"),
                recommend("com.example.a", "Alpha", "https://x/a"), recommend("com.example.b", "Beta", "https://x/b"),
                recommend("com.example.c", "Gamma", "")));
        int clock = AppInfoUtils.fromResolveInfo(activity, launchable("com.example.clock", "Clock")).getId();
        new SearchHistory(activity).record(clock);

        // As the launcher does once the recommended apps are loaded.
        MessageCenter.getInstance().send(-1, 2, 25, new Message());
        layOut(view);

        SearchListView list = child(SearchListView.class);
        SearchListView.Section suggestions = (SearchListView.Section) list.getChildAt(0);
        assertEquals("recetent_task_key", suggestions.key);
        // Maps is installed and Gamma has no link: the two others are picked.
        List<String> suggested = titles(suggestions);
        assertEquals(3, suggested.size());
        assertEquals("Clock", suggested.get(0));
        assertTrue(suggested.containsAll(Arrays.asList("Alpha", "Beta")));
        List<String> all = titles(list);
        assertEquals(Arrays.asList("Clock", "Home Launcher", "Maps"), all.subList(3, all.size()));

        cells(suggestions).get(suggested.indexOf("Beta")).performClick();
        assertEquals("https://x/b", shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }

    private static RecommendInfo recommend(String pkg, String title, String url) {
        RecommendInfo info = new RecommendInfo();
        info.packageName = pkg;
        info.title = title;
        info.url = url;
        return info;
    }

    @Test
    public void clickingAResultStartsTheAppAndRecordsIt() {
        type("map");
        DrawerItemView result = cells(child(SearchListView.class)).get(0);

        result.performClick();

        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.example.maps", started.getComponent().getPackageName());
        AppInfo maps = (AppInfo) new SearchHistory(activity).getRecords().get(0);
        assertEquals("Maps", maps.getTitle());
        assertTrue(events().contains("launcher_drawer_search_result_click"));

        // A cell of the drawer's own list is recorded over the bus.
        type("");
        List<DrawerItemView> cells = cells(child(SearchListView.class));
        cells.get(titles(child(SearchListView.class)).lastIndexOf("Clock")).performClick();
        assertEquals("com.example.clock",
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("Clock", ((AppInfo) new SearchHistory(activity).getRecords().get(0)).getTitle());
    }

    @Test
    public void theListOrGridStyleIsKeptAfterARestart() {
        assertTrue(view.isListStyle);
        view.findViewById(R.id.drawer_style_list).performClick();
        assertFalse(view.isListStyle);
        view.cleanup();

        view = newSearchView();

        assertFalse(view.isListStyle);
        assertTrue(child(DrawerLayout.class).isVisible());
        assertFalse(child(SearchListView.class).isVisible());
        assertEquals(Arrays.asList("Clock", "Maps", "Home Launcher"), titles(child(DrawerLayout.class)));
    }

    @Test
    public void touchingALetterOfTheIndexMovesTheListToItsApps() {
        for (char c = 'A'; c <= 'Z'; c++) {
            install("com.example.app" + c, c + " app");
        }
        view.cleanup();
        view = newSearchView();
        SearchListView list = child(SearchListView.class);
        SearchGuideView guide = child(SearchGuideView.class);
        int keyHeight = guide.getHeight() / guide.getIndexKeys().length;
        GLView sectionC = list.getChildAt(2);

        long now = SystemClock.uptimeMillis();
        MotionEvent touch = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, guide.getLeft() + 5,
                guide.getTop() + keyHeight * 2 + 1, 0);
        view.dispatchTouchEvent(touch);

        assertEquals("C", ((SearchListView.Section) sectionC).key);
        assertEquals(sectionC.getTop(), list.getScrollY());
        assertTrue(list.getScrollY() > 0);
    }

    @Test
    public void aDragScrollsTheListWithoutStartingAnApp() {
        for (char c = 'A'; c <= 'Z'; c++) {
            install("com.example.app" + c, c + " app");
        }
        view.cleanup();
        view = newSearchView();
        long now = SystemClock.uptimeMillis();
        int[][] moves = {{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 500}, {MotionEvent.ACTION_UP, 500}};
        for (int[] move : moves) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 100, move[1], 0));
        }

        assertEquals(100, child(SearchListView.class).getScrollY());
        assertEquals(null, shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void removedAppsLeaveTheListAndTheGrid() {
        AppInfo maps = AppInfoUtils.fromResolveInfo(activity, launchable("com.example.maps", "Maps"));

        view.removeDrawerItems(Arrays.asList(maps));
        layOut(view);
        assertEquals(Arrays.asList("Clock", "Home Launcher"), titles(child(SearchListView.class)));

        view.findViewById(R.id.drawer_style_list).performClick();
        layOut(view);
        assertEquals(Arrays.asList("Clock", "Home Launcher"), titles(child(DrawerLayout.class)));
    }
}
