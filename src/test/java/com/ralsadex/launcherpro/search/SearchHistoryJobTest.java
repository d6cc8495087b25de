/*
 * Tests SearchHistory, which keeps the ten most recently recorded app ids in the "search_history"
 * preferences, and SearchItem, which builds an AppInfo from a launchable ResolveInfo. Records come
 * back as the same AppInfo objects the items built, resolved from the stored ids, and a fresh
 * SearchHistory reads the same list back from preferences.
 */
package com.ralsadex.launcherpro.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.ralsadex.launcherpro.data.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Minimal ResolveInfo for an activity; nonLocalizedLabel supplies the title the item reports.
     */
    public static ResolveInfo launchable(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.nonLocalizedLabel = label;
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        return info;
    }

    private String stored() {
        return app.getSharedPreferences("search_history", Context.MODE_PRIVATE).getString(SearchHistory.KEY_HISTORY, "");
    }

    @SuppressWarnings("unchecked")
    private List<AppInfo> records(SearchHistory history) {
        return history.getRecords();
    }

    @Test
    public void historyKeepsNewestTenAppsAndDropsUnknownIds() {
        List<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            SearchItem item = new SearchItem(app, launchable("com.example.app" + i, "App " + i));
            assertEquals("App " + i, item.appInfo.getTitle());
            apps.add(item.appInfo);
        }
        SearchHistory history = new SearchHistory(app);
        for (AppInfo info : apps) {
            history.record(info.getId());
        }
        // Twelve records fill ten places, so apps 0 and 1 fall out; recording app 5 again puts it
        // ahead of 11, and app 2 stays last.
        history.record(apps.get(5).getId()); // used again: moves to the front

        List<AppInfo> records = records(history);
        assertEquals(10, records.size());
        assertSame(apps.get(5), records.get(0));
        assertSame(apps.get(11), records.get(1));
        assertSame(apps.get(2), records.get(9)); // 0 and 1 fell out
        assertSame(apps.get(2), new SearchHistory(app).getRecords().get(9)); // kept in preferences

        history.record(424242); // no item has this id: it pushes the oldest out, then is dropped
        assertEquals(9, records(history).size());
        assertFalse(stored().contains("424242"));
        // The nine remaining ids are stored colon-separated, so the split gives nine parts.
        assertEquals(9, stored().split(":").length);

        // Removing app 11 leaves eight records with app 5 still first; clearHistory then empties
        // the stored string.
        history.removeQuery(apps.get(11).getId());
        assertEquals(8, records(history).size());
        assertSame(apps.get(5), records(history).get(0));
        history.clearHistory();
        assertEquals("", stored());
    }

    @Test
    public void itemFromAnythingButAnActivityHasNoApp() {
        // A source that is not a ResolveInfo gives no AppInfo, and the item keeps the source as
        // given.
        SearchItem item = new SearchItem(app, "not an activity");
        assertNull(item.appInfo);
        assertEquals("not an activity", item.source);
    }
}
