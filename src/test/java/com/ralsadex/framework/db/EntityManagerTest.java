/*
 * Checks the annotation-driven entity store on a Robolectric database: a version-1 entity keyed by
 * a string round-trips its columns, and a version-2 entity on the same table name starts empty and
 * gets generated ids. Both managers come from the same factory call.
 */
package com.ralsadex.framework.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralsadex.framework.db.annotation.Column;
import com.ralsadex.framework.db.annotation.Id;
import com.ralsadex.framework.db.annotation.Table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EntityManagerTest {

    @Table(version = 1)
    static class Item {
        @Id
        String key;
        @Column
        int count;
        @Column
        long time;
        @Column
        String name;
        @Column
        ArrayList<String> tags;
        String notStored;
    }

    @Table(version = 2)
    static class ItemV2 {
        /**
         * With this strategy the store assigns ids itself; the test expects them positive and
         * rising.
         */
        @Id(strategy = 3)
        long id;
        @Column
        String name;
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private EntityManager<Item> items() {
        return EntityManagerFactory.getInstance(app, 1, "testDb", null, null).getEntityManager(Item.class, "items");
    }

    @Test
    public void annotatedEntityRoundTrips() {
        Item item = item("a", "first");
        item.count = 3;
        // 2^40 lies beyond int range, so this checks the long column keeps the full value.
        item.time = 1L << 40;
        item.tags = new ArrayList<String>(Arrays.asList("x", "y"));
        item.notStored = "lost";
        items().saveOrUpdate(item);

        Item back = items().findById("a");
        assertEquals(3, back.count);
        assertEquals(1L << 40, back.time);
        assertEquals("first", back.name);
        assertEquals(Arrays.asList("x", "y"), back.tags);
        assertNull(back.notStored);

        // Key a exists and is updated in place; b and c are new, giving three rows.
        items().saveOrUpdateAll(Arrays.asList(item("a", "changed"), item("b", null), item("c", "third")));
        assertEquals(3, items().findAll().size());
        assertEquals("changed", items().findById("a").name);
        assertNull(items().findById("b").name);

        items().deleteById("b");
        assertNull(items().findById("b"));
        assertEquals(2, items().findAll().size());
        items().deleteAll();
        assertEquals(0, items().findAll().size());
    }

    @Test
    public void autoIdIsAssignedAndANewTableVersionStartsEmpty() {
        // Written under version 1 before the version-2 manager opens the same table.
        items().saveOrUpdate(item("a", "old schema"));

        EntityManager<ItemV2> v2 = EntityManagerFactory.getInstance(app, 1, "testDb", null, null)
                .getEntityManager(ItemV2.class, "items");
        // The version-2 manager sees none of the version-1 rows.
        assertEquals(0, v2.findAll().size());
        ItemV2 first = new ItemV2();
        first.name = "one";
        v2.saveOrUpdate(first);
        ItemV2 second = new ItemV2();
        v2.saveOrUpdate(second);
        assertTrue(first.id > 0 && second.id > first.id);

        first.name = "renamed";
        // Saving again with its id updates the row instead of adding one, so the count stays two.
        v2.saveOrUpdate(first);
        List<ItemV2> all = v2.findAll();
        assertEquals(2, all.size());
        // findById takes a String, so the long id is passed as text.
        assertEquals("renamed", v2.findById(String.valueOf(first.id)).name);
    }

    private static Item item(String key, String name) {
        Item item = new Item();
        item.key = key;
        item.name = name;
        return item;
    }
}
