/*
 * Exercises ItemCache, the launcher's store of key/value items kept per container and backed by
 * LauncherProvider, under Robolectric. newCache wipes the static singleton by reflection, so each
 * case, and the reload inside the first case, starts from an empty cache that must refill from the
 * provider. onWorker runs puts on the TaskExecutor looper, because puts from the main thread are
 * refused. The cases check listener calls per container, persistence across a reload, reads during
 * puts from another thread, adding a listener during a notification, and a reload started by the
 * provider's reset URI.
 */
package com.ralsadex.launcherpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;

import com.ralsadex.launcherpro.common.core.TaskExecutor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemCacheJobTest {
    private final LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();

    /** A new process: the cache starts empty. */
    public static void newCache() throws Exception {
        // Clears the private static singleton so the next getInstance builds a new cache; the
        // provider's rows are left as they are, which is what lets the reload below find them.
        Field instance = ItemCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void onWorker(Runnable task) {
        TaskExecutor.execute(task);
        // Idled twice so that work the first pass queues onto the worker looper also runs before
        // the caller checks results.
        shadowOf(TaskExecutor.getLooper()).idle();
        shadowOf(TaskExecutor.getLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        newCache();
    }

    @Test
    public void valuesKeptPerContainerSurviveAReloadAndListenersHearEachPut() throws Exception {
        final ItemCache cache = ItemCache.getInstance();
        final List<String> heard = new ArrayList<>();
        // Records only the keys in each notification's map; the put to container 2 is not heard by
        // this listener.
        cache.addListener(1, (c, items) -> heard.add(items.keySet().toString()));
        onWorker(() -> {
            cache.putStringValue(1, "title", "home");
            cache.putIntValue(1, "count", 3);
            cache.putBooleanValue(2, "count", true);
            cache.putIntValue(1, "count", 4);
        });
        // Each put to container 1 is heard once, and its map holds only the key just put: after
        // title and then count it reads [count], not [title, count].
        assertEquals("[[title], [count], [count]]", heard.toString());

        newCache();
        ItemCache reloaded = ItemCache.getInstance();
        final List<Integer> told = new ArrayList<>();
        reloaded.addListener(2, (c, items) -> told.add(items.size()));
        reloaded.load(app);
        // Lets what the load posted to the main looper, including the listener call, run before
        // the reads.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("home", reloaded.getStringValueIn(1, "title"));
        assertEquals(4, reloaded.getIntValueIn(1, "count", 0));
        assertTrue(reloaded.getBooleanValueIn(2, "count", false));
        // the same key in two containers is two rows; a second put of a key updates its row
        assertEquals("[3]", told.toString());
        Cursor c = app.getContentResolver().query(LauncherProvider.CONTENT_URI, null, null, null, null);
        assertEquals(3, c.getCount());
        c.close();
    }

    @Test
    public void theMainThreadReadsWhileAnotherThreadPutsNewContainers() throws Exception {
        final ItemCache cache = ItemCache.getInstance();
        Thread putter = new Thread(() -> {
            for (int container = 0; container < 300; container++) {
                cache.putBooleanValue(container, "shown", true);
            }
        });
        putter.start();
        while (putter.isAlive()) {
            // Each read races the putter's writes; a key that is never put must keep reading as
            // absent.
            assertEquals(null, cache.findItem("missing"));
        }
        // Container 299 is the putter's last write, and the loop ends only once that thread has
        // finished.
        assertTrue(cache.getBooleanValueIn(299, "shown", false));
        shadowOf(TaskExecutor.getLooper()).idle();
    }

    @Test
    public void aListenerAddedByAnotherThreadDuringANotificationHearsTheNextPut() {
        final ItemCache cache = ItemCache.getInstance();
        final List<String> heard = new ArrayList<>();
        cache.addListener(1, (c, items) -> {
            heard.add("first");
            // A second listener is added from another thread while this one is running; the join
            // would hang the case if adding had to wait for the notification to finish.
            Thread ui = new Thread(() -> cache.addListener(1, (again, more) -> heard.add("second")));
            ui.start();
            try {
                ui.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        onWorker(() -> {
            cache.putIntValue(1, "a", 1);
            cache.putIntValue(1, "b", 2);
        });
        // Put a calls only the first listener, which adds the second; put b calls the first again
        // and then the second, giving first, first, second. The listener added during put b hears
        // nothing.
        assertEquals("[first, first, second]", heard.toString());
    }

    @Test
    public void aPutFromTheMainThreadIsRefused() {
        // This refusal is why the other cases put through onWorker or a separate thread.
        assertThrows(IllegalStateException.class, () -> ItemCache.getInstance().putIntValue(1, "k", 1));
    }

    @Test
    public void aResetOfTheProviderLoadsTheStoreAgain() {
        app.getContentResolver().registerContentObserver(LauncherProvider.RESET_URI, true,
                new com.ralsadex.launcherpro.common.observer.LauncherContentObserver(app));
        android.content.ContentValues row = new android.content.ContentValues();
        row.put(LauncherProvider.COLUMN_CONTAINER, 5);
        row.put(LauncherProvider.COLUMN_KEY, "restored");
        row.put(LauncherProvider.COLUMN_TYPE, 2);
        row.put(LauncherProvider.COLUMN_VALUE, "true");
        // The row goes straight into the provider, past the cache, so only a reload can make it
        // readable.
        app.getContentResolver().insert(LauncherProvider.CONTENT_URI, row);
        // The observer registered above reacts to this reset; idling the main looper and then the
        // worker lets it load the store again.
        app.getContentResolver().notifyChange(LauncherProvider.RESET_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(TaskExecutor.getLooper()).idle();
        assertTrue(ItemCache.getInstance().getBooleanValueIn(5, "restored", false));
    }
}
