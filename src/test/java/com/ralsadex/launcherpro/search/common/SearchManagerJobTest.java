/*
 * Exercises SearchManager against apps registered with Robolectric's package manager shadow:
 * install adds a launcher ResolveInfo, a new SearchManager is built from the application, and
 * results are read back as titles. The SearchEnvironment singleton's string matcher is shared
 * state, so a test may set it and the @After method clears it.
 */
package com.ralsadex.launcherpro.search.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ralsadex.launcherpro.search.SearchEnvironment;
import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ralsadex.launcherpro.search.SearchHistoryJobTest.launchable;

@RunWith(RobolectricTestRunner.class)
public class SearchManagerJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String pkg, String label) {
        // Each call adds one more entry for the MAIN/LAUNCHER intent, so apps installed earlier in
        // the same test stay resolvable.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launchable(pkg, label));
    }

    private static List<String> titles(List<SearchAppInfo> apps) {
        List<String> titles = new ArrayList<>();
        for (SearchAppInfo app : apps) {
            titles.add(app.getTitle());
        }
        return titles;
    }

    /**
     * Resets the singleton's matcher so a filter set in one test cannot hide apps in the next.
     */
    @After
    public void noMatcher() {
        SearchEnvironment.getInstance().setStringMatcher(null);
    }

    @Test
    public void findsInstalledAppsByTitleAndPinyinAndHidesWhatTheMatcherRejects() {
        install("com.example.maps", "Maps");
        install("com.example.mail", "mail");
        install("com.example.chat", "微信");
        install("com.example.clock", "Clock");
        SearchManager manager = new SearchManager(app);

        // Matching ignores case, and "mail" comes before "Maps" in compareNames' case-insensitive
        // order; Clock and 微信 do not match.
        assertEquals(List.of("mail", "Maps"), titles(manager.search("MA")));
        assertEquals(List.of("微信"), titles(manager.search("weixin")));
        assertEquals(List.of("微信"), titles(manager.search("信")));
        // An empty query yields null, not an empty list.
        assertNull(manager.search(""));
        // maps is fetched before the next search, yet its match then reports "maps": a held item's
        // match follows the latest search.
        SearchAppInfo maps = manager.findByComponent("{com.example.maps/com.example.maps.Main}");
        assertEquals(2, manager.search("maps").get(0).match.score);
        assertEquals("maps", maps.match.query);

        // The matcher returns true only for the Maps package, and that is the app that drops out
        // of the "ma" results.
        SearchEnvironment.getInstance().setStringMatcher(key -> key.equals("com.example.maps"));
        assertEquals(List.of("mail"), titles(manager.search("ma")));
        // narrowing from a hidden hit still finds nothing hidden
        assertEquals(0, manager.search("map").size());
    }

    @Test
    public void aLongerQueryAfterTheAppsAreReloadedScansTheNewApps() {
        install("com.example.maps", "Maps");
        SearchManager manager = new SearchManager(app);
        assertEquals(List.of("Maps"), titles(manager.search("ma")));

        // Replaces the app set with Mail alone; "mai" extends the earlier "ma", so this checks
        // that the longer query scans the reloaded list rather than only narrowing the old Maps
        // hit.
        manager.reloadWithInfo(app, List.of(launchable("com.example.mail", "Mail")), Collections.singletonList(null));
        assertEquals(List.of("Mail"), titles(manager.search("mai")));
    }

    @Test
    public void namesSortByPinyinIgnoringCaseWithNullsFirst() {
        assertTrue(SearchManager.compareNames("北京", "Shanghai") < 0); // beijing < shanghai
        assertTrue(SearchManager.compareNames("zoo", "上海") > 0);
        assertTrue(SearchManager.compareNames("apple", "Banana") < 0);
        // A null name sorts before any non-null name.
        assertTrue(SearchManager.compareNames(null, "a") < 0);
        assertEquals(0, SearchManager.compareNames("ABC", "abc"));
    }
}
