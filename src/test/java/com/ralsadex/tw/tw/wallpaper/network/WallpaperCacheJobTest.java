/*
 * Exercises the wallpaper caches against a local WallpaperServer, whose address setUp puts in the
 * system property that WallPaperApi reads. ClassifyDetailCache and SpecialDetailCache hold
 * wallpaper pages per id, and WSpecialCache holds the topic list. Each cache fetches from the
 * server on first use, stores what it gets in SQLite, and serves from there once the server and
 * network are gone. A topic version change set through BaseCache fetches page zero again and saves
 * the new version in shared preferences. restart clears a static instance field, so the next
 * getInstance rebuilds a cache from the stored rows.
 */
package com.ralsadex.tw.tw.wallpaper.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.SparseArray;

import com.ralsadex.testserver.WallpaperServer;
import com.ralsadex.tw.core.base.TWEnvHelp;
import com.ralsadex.tw.tw.BaseCache;
import com.ralsadex.tw.tw.api.WallpaperApi.WallPaperApi;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperCacheJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private WallpaperServer server;

    @Before
    public void setUp() throws Exception {
        TWEnvHelp.init(app);
        server = new WallpaperServer(new WallpaperServer.Data());
        System.setProperty(WallPaperApi.SERVER_PROPERTY, server.start());
        // WSpecialCache is reset in every setUp so a topic list left over from an earlier test is
        // not reused; the per-id caches get distinct ids in each test.
        restart(WSpecialCache.class, "instance");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about ten seconds in all, then asserts once more so
     * that a timeout fails with the condition still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Every field is derived from the id, so the assertions can rebuild them: id n3 gives
     * thumb/n3, full/n3, md5-n3 and author-n3.
     */
    private static WallpaperServer.Wallpaper wallpaper(String id) {
        WallpaperServer.Wallpaper w = new WallpaperServer.Wallpaper();
        w.id = id;
        w.thumbnailUrl = "thumb/" + id;
        w.url = "full/" + id;
        w.md5 = "md5-" + id;
        w.author = "author-" + id;
        return w;
    }

    /**
     * Adds count wallpapers, named by the prefix plus their index, to data and lists their ids in
     * the group in the same order; prefix n with count 3 gives n0, n1, n2.
     */
    private static WallpaperServer.Group group(WallpaperServer.Data data, String id, String name, String prefix, int count) {
        WallpaperServer.Group group = new WallpaperServer.Group();
        group.id = id;
        group.name = name;
        for (int i = 0; i < count; i++) {
            data.wallpapers.add(wallpaper(prefix + i));
            group.wallpapers.add(prefix + i);
        }
        return group;
    }

    /** A new process: the next getInstance builds the cache again from SQLite. */
    private static void restart(Class<?> cacheClass, String field) throws Exception {
        Field instances = cacheClass.getDeclaredField(field);
        instances.setAccessible(true);
        // The field is static, so null is passed as the target object, and the null value drops
        // the cached instance.
        instances.set(null, null);
    }

    @Test
    public void classifyPageIsFetchedStoredAndThenServedFromSqliteOffline() throws Exception {
        WallpaperServer.Data data = new WallpaperServer.Data();
        data.classifies.add(group(data, "c1", "Nature", "n", 10));
        server.setData(data);

        final ClassifyDetailCache cache = ClassifyDetailCache.getInstance("c1");
        // the start fetches page 0 (8 of 10) because the topic was never stored
        waitFor(() -> cache.getWallpaperCount() == 10);

        // 0-7 from SQLite with their details fetched, 8-11 as one page from the server
        SparseArray<WallpaperItem> page = cache.getWallpapers(0, 12);
        // Twelve entries for twelve slots, yet only ten wallpapers exist, so keys 10 and 11 are
        // present but hold null.
        assertEquals(12, page.size());
        // Each item keeps its position as its index and takes the classify name as its type.
        for (int i = 0; i < 10; i++) {
            WallpaperItem item = page.get(i);
            assertEquals("n" + i, item.wallpaperId);
            assertEquals(i, item.index);
            assertEquals("thumb/n" + i, item.thumbnailUrl);
            assertEquals("full/n" + i, item.downloadUrl);
            assertEquals("Nature", item.type);
        }
        assertNull(page.get(10));
        assertNull(page.get(11));
        assertEquals("Nature", cache.getName());

        // Stopping the server and clearing the active network forces the next read to come from
        // SQLite alone, so thumbnail and author must both have been stored.
        server.stop();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SparseArray<WallpaperItem> offline = cache.getWallpapers(0, 10);
        for (int i = 0; i < 10; i++) {
            assertEquals("thumb/n" + i, offline.get(i).thumbnailUrl);
            assertEquals("author-n" + i, offline.get(i).author);
        }
        // The server is started again so that tearDown stops a running server.
        server.start();
    }

    @Test
    public void topicVersionChangeRefreshesPageZero() throws Exception {
        WallpaperServer.Data data = new WallpaperServer.Data();
        data.classifies.add(group(data, "c2", "City", "a", 9));
        server.setData(data);
        final ClassifyDetailCache cache = ClassifyDetailCache.getInstance("c2");
        // The first load stores the nine wallpapers a0 to a8.
        waitFor(() -> cache.getWallpaperCount() == 9);
        assertEquals("a0", cache.getWallpapers(0, 1).get(0).wallpaperId);

        WallpaperServer.Data newer = new WallpaperServer.Data();
        newer.classifies.add(group(newer, "c2", "City", "b", 12));
        // The server now holds twelve wallpapers, b0 to b11, but the cache keeps its old rows
        // until the version changes.
        server.setData(newer);
        // the same version again changes nothing; a new one fetches page 0 again
        BaseCache.setTopicVersion("wallpaperType", 0);
        // The sleep gives any fetch time to run, so the count still at nine shows that version 0
        // started none.
        Thread.sleep(200);
        assertEquals(9, cache.getWallpaperCount());
        BaseCache.setTopicVersion("wallpaperType", 1);
        waitFor(() -> cache.getWallpaperCount() == 12);
        assertEquals("b0", cache.getWallpapers(0, 1).get(0).wallpaperId);
        // The saved key joins the topic name and the classify id, wallpaperType_c2, and it now
        // holds version 1.
        assertEquals(1, app.getSharedPreferences("theme_sdk_key_file", 0).getInt("wallpaperType_c2", -1));
    }

    @Test
    public void topicListCarriesThreeThumbnailsAndTopicPagesTheirWallpapers() throws Exception {
        WallpaperServer.Data data = new WallpaperServer.Data();
        // Topic t1 has four wallpapers, s0 to s3, and t2 has two, k0 and k1.
        data.specials.add(group(data, "t1", "Sea", "s", 4));
        data.specials.add(group(data, "t2", "Sky", "k", 2));
        server.setData(data);

        final WSpecialCache topics = WSpecialCache.getInstance();
        waitFor(() -> topics.getCount() == 2);
        // Asking for three slots with only two topics leaves slot 2 null.
        SparseArray<WallpaperItem> list = topics.getSpecialRange(0, 3);
        WallpaperItem sea = list.get(0);
        // Topic items reuse WallpaperItem fields: name holds the id and wallpaperId the title,
        // then md5, downloadUrl, thumbnailUrl, previewUrl, author and type hold the id and
        // thumbnail of the first three wallpapers in turn.
        assertEquals(Arrays.asList("t1", "Sea", "s0", "thumb/s0", "s1", "thumb/s1", "s2", "thumb/s2"),
                Arrays.asList(sea.name, sea.wallpaperId, sea.md5, sea.downloadUrl, sea.thumbnailUrl, sea.previewUrl, sea.author, sea.type));
        // Sky has only two wallpapers, so its second thumbnail lands in previewUrl and the third
        // pair stays empty, which leaves type null.
        assertEquals("thumb/k1", list.get(1).previewUrl);
        assertNull(list.get(1).type);
        assertNull(list.get(2));

        final SpecialDetailCache special = SpecialDetailCache.getInstance("t1");
        waitFor(() -> special.getWallpaperCount() == 4);
        // The read starts at position 2 and the result is keyed by absolute position, so s3 is
        // found at key 3.
        SparseArray<WallpaperItem> page = special.loadWallpapers(2, 2);
        assertEquals("thumb/s3", page.get(3).thumbnailUrl);
        assertEquals("full/s3", page.get(3).downloadUrl);
        assertEquals("Sea", special.getSpecialName());
    }

    @Test
    public void rowsStoredPastTheSavedTotalLeaveTheIndexIntactAfterARestart() throws Exception {
        // one group of 2 as the classify, as the special and twice in the topic list
        WallpaperServer.Data data = new WallpaperServer.Data();
        WallpaperServer.Group old = group(data, "g", "Old", "o", 2);
        data.classifies.add(old);
        // The same group listed twice gives a topic list of two, matching the two wallpapers of
        // the classify and the special.
        data.specials.addAll(Arrays.asList(old, old));
        server.setData(data);
        final ClassifyDetailCache classify = ClassifyDetailCache.getInstance("g");
        final WSpecialCache topics = WSpecialCache.getInstance();
        final SpecialDetailCache special = SpecialDetailCache.getInstance("g");
        waitFor(() -> classify.getWallpaperCount() == 2 && topics.getCount() == 2 && special.getWallpaperCount() == 2);

        // the server grows to 4; pages read past the saved total store rows for positions 2 and 3
        WallpaperServer.Data grown = new WallpaperServer.Data();
        WallpaperServer.Group more = group(grown, "g", "Old", "o", 4);
        grown.classifies.add(more);
        grown.specials.addAll(Arrays.asList(more, more, more, more));
        server.setData(grown);
        // Each read asks for four positions and gets position 3 from the grown server: o3 for both
        // wallpaper caches and g for the topic list.
        assertEquals("o3", classify.getWallpapers(0, 4).get(3).wallpaperId);
        assertEquals("g", topics.getSpecialRange(0, 4).get(3).name);
        assertEquals("o3", special.loadWallpapers(0, 4).get(3).wallpaperId);

        // With all three instances cleared, each rebuilt cache must report the saved total of two,
        // not four, so the extra rows stored past that total do not change the counts read back.
        restart(ClassifyDetailCache.class, "instances");
        restart(WSpecialCache.class, "instance");
        restart(SpecialDetailCache.class, "instances");
        waitFor(() -> ClassifyDetailCache.getInstance("g").getWallpaperCount() == 2
                && WSpecialCache.getInstance().getCount() == 2 && SpecialDetailCache.getInstance("g").getWallpaperCount() == 2);
    }
}
