/*
 * Tests SearchResultAdapter, which lays search results out as sections: each has a title row with
 * more and less links, its capped rows and a divider, and a web-search row ends the list. row()
 * calls getView with no view to reuse, so each call builds a fresh view from the adapter's current
 * state, and assertions after a click fetch the row again. count and indexOf find result rows by
 * the class of their item. A contacts provider with one photo lets the asynchronous head loading
 * be observed.
 */
package com.ralsadex.launcherpro.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.launcherpro.search.data.app.SearchAppInfo;
import com.ralsadex.launcherpro.search.data.contact.ContactInfo;
import com.ralsadex.launcherpro.search.data.message.MessageInfo;
import com.ralsadex.launcherpro.search.data.web.SearchInWebInfo;
import com.ralsadex.launcherpro.search.view.SearchAppView;
import com.ralsadex.launcherpro.search.view.SearchContactItemView;
import com.ralsadex.launcherpro.search.view.SearchInWebItemView;
import com.ralsadex.launcherpro.search.view.SearchMessageItemView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchResultAdapterJobTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(app);
    private final SearchResultAdapter adapter = new SearchResultAdapter(app);

    /**
     * Passing null as convertView means no recycled view is reused.
     */
    private View row(int position) {
        return adapter.getView(position, null, parent);
    }

    private boolean shown(View titleRow, int id) {
        return titleRow.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private int count(Class<?> type) {
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                n++;
            }
        }
        return n;
    }

    private int indexOf(Class<?> type) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void sectionsAreCappedAndExpandOnMoreAndCollapseOnLess() {
        List<SearchAppInfo> apps = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            // Fourteen apps, five contacts and seven messages all exceed their caps of ten, three
            // and three, so each section title starts with more showing.
            apps.add(new SearchAppInfo("App " + i, null, null, new ComponentName("p" + i, "p" + i + ".Main")));
        }
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            contacts.add(new ContactInfo(i, "Ann " + i, "555" + i));
        }
        List<MessageInfo> messages = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            messages.add(new MessageInfo("555" + i, "hello " + i, 0));
        }
        boolean[] webClicked = {false};
        SearchInWebInfo web = new SearchInWebInfo(null, "ann");
        web.setOnClickAction(() -> webClicked[0] = true);

        adapter.setAppResults(apps);
        adapter.setContacts(contacts);
        adapter.setMessagesLimited(messages);
        adapter.addSearchInWebItem(web);
        // apps: title, grid, divider; contacts and messages: title, 3 rows, divider; the web row
        assertEquals(14, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            assertTrue("row " + i, row(i) != null);
        }

        View appTitle = row(0);
        assertEquals(app.getString(R.string.search_title_apps),
                ((TextView) appTitle.findViewById(R.id.title)).getText().toString());
        assertTrue(shown(appTitle, R.id.more) && !shown(appTitle, R.id.less));
        // The grid row holds the first ten of the fourteen apps as children.
        assertEquals(10, ((SearchAppView) row(1)).getChildCount());
        assertEquals(3, count(ContactInfo.class));
        assertEquals(3, count(MessageInfo.class));
        View contactRow = row(indexOf(ContactInfo.class));
        assertTrue(contactRow instanceof SearchContactItemView);
        // The contact row carries its ContactInfo as the view tag.
        assertSame(contacts.get(0), contactRow.getTag());
        assertTrue(row(indexOf(MessageInfo.class)) instanceof SearchMessageItemView);
        View webRow = row(adapter.getCount() - 1);
        assertTrue(webRow instanceof SearchInWebItemView);
        // The click runs the action set on the SearchInWebInfo.
        webRow.performClick();
        assertTrue(webClicked[0]);

        // More swaps the visible link to less and shows all fourteen apps; less brings back ten.
        appTitle.findViewById(R.id.more).performClick();
        assertEquals(14, ((SearchAppView) row(1)).getChildCount());
        assertTrue(shown(row(0), R.id.less) && !shown(row(0), R.id.more));
        row(0).findViewById(R.id.less).performClick();
        assertEquals(10, ((SearchAppView) row(1)).getChildCount());
        assertTrue(shown(row(0), R.id.more));

        // The section title sits just before the first contact row.
        int contactTitle = indexOf(ContactInfo.class) - 1;
        row(contactTitle).findViewById(R.id.more).performClick();
        // Expanding shows all five contacts and collapsing returns to three; messages follow the
        // same pattern with seven.
        assertEquals(5, count(ContactInfo.class));
        assertTrue(shown(row(contactTitle), R.id.less));
        row(contactTitle).findViewById(R.id.less).performClick();
        assertEquals(3, count(ContactInfo.class));

        int messageTitle = indexOf(MessageInfo.class) - 1;
        row(messageTitle).findViewById(R.id.more).performClick();
        assertEquals(7, count(MessageInfo.class));
        row(messageTitle).findViewById(R.id.less).performClick();
        assertEquals(3, count(MessageInfo.class));
        // expanding the apps added a second divider, after the web row
        assertEquals(13, indexOf(SearchInWebInfo.class));
    }

    @Test
    public void smallResultsShowNoLinksAndEmptyAppsLeaveNoSection() {
        List<SearchAppInfo> apps = new ArrayList<>();
        apps.add(new SearchAppInfo("Mail", null, null, new ComponentName("m", "m.Main")));
        adapter.setAppResults(apps);
        View title = row(0);
        // One app is under the cap, so neither link shows.
        assertTrue(!shown(title, R.id.more) && !shown(title, R.id.less));
        assertEquals(1, ((SearchAppView) row(1)).getChildCount());

        // Null app results remove the whole section, leaving the contact title, the contact and
        // the divider: three rows.
        adapter.setAppResults(null);
        ArrayList<ContactInfo> one = new ArrayList<>();
        one.add(new ContactInfo(1, "Ann", "5"));
        adapter.setContacts(one);
        assertEquals(3, adapter.getCount());
        // the only contact is the last of its section: its line is hidden
        assertEquals(View.GONE, row(1).findViewById(R.id.line).getVisibility());
    }

    /** Contacts provider with one photo, for contact 7. */
    public static class PhotoProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Contacts.Photo.PHOTO});
            if (uri.toString().contains("/contacts/7/")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                cursor.addRow(new Object[] {png.toByteArray()});
            }
            return cursor;
        }

        /**
         * The remaining operations are no-ops; only query is exercised.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contactPhotoArrivesAfterTheRowIsShown() throws Exception {
        // Registered under the contacts authority so the adapter's photo lookups reach this
        // provider.
        Robolectric.setupContentProvider(PhotoProvider.class, ContactsContract.AUTHORITY);
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        contacts.add(new ContactInfo(7, "Ann", "5"));
        contacts.add(new ContactInfo(8, "Bob", "6"));
        CountDownLatch loaded = new CountDownLatch(1);
        List<ContactInfo> told = new ArrayList<>();
        adapter.setContacts(contacts);
        // The callback is set before any row is shown, so it is in place when a row starts loading
        // its photo.
        adapter.setContactIconCallback(contact -> {
            told.add(contact);
            loaded.countDown();
        });
        View annRow = row(1);
        ImageView head = annRow.findViewById(R.id.search_contact_item_head);
        // The head starts with a default image 40 pixels wide until the photo arrives.
        assertEquals(40, headWidth(head)); // the default head first
        row(2);
        // Loading is asynchronous; the latch waits up to five seconds for Ann's photo.
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        Thread.sleep(200); // Bob, without a photo, is not told
        assertEquals(List.of(contacts.get(0)), told);
        // The callback only reports; the row gets the photo when setContactHeadIcon applies it,
        // after which the head is the 4-pixel-wide PNG.
        adapter.setContactHeadIcon(annRow, contacts.get(0));
        assertEquals(4, headWidth(head));
    }

    private static int headWidth(ImageView head) {
        // Throws ClassCastException if the head holds a drawable that is not a BitmapDrawable.
        return ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth();
    }
}
