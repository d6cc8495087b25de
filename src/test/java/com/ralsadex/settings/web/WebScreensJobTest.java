/*
 * Checks three web-related screens built through Robolectric. The privacy and terms screens show
 * their own title in setting_title_text and their long text inside the first child of
 * setting_title_content, and a click on the back view finishes the activity. WebActivity reads its
 * title and URL from the intent_extra_title and intent_extra_url extras and loads that URL into
 * its WebView. Without extras it keeps the app name as its title and loads nothing.
 */
package com.ralsadex.settings.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralsadex.settings.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebScreensJobTest {

    private static String title(Activity activity) {
        // Every screen here shares the same title bar view id, so a single helper reads the title
        // for all three.
        return ((TextView) activity.findViewById(R.id.setting_title_text)).getText().toString();
    }

    /**
     * Walks from content to its first child, which is cast to ViewGroup, and from there to that
     * child's first child, which is cast to TextView; if either position holds another kind of
     * view, the cast fails.
     */
    private static String text(Activity activity) {
        ViewGroup content = activity.findViewById(R.id.setting_title_content);
        ViewGroup scroll = (ViewGroup) content.getChildAt(0);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }

    @Test
    public void privacyAndTermsOpenWithTheirTitleAndLayout() {
        Activity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals(privacy.getString(R.string.setting_about_private_expert), title(privacy));
        assertEquals(privacy.getString(R.string.setting_privacy_policy_text), text(privacy));

        Activity terms = Robolectric.buildActivity(TermsServiceActivity.class).setup().get();
        assertEquals(terms.getString(R.string.setting_about_service), title(terms));
        assertEquals(terms.getString(R.string.setting_terms_service_text), text(terms));

        // Both helpers above use the same title bar, so the back view is checked on one screen
        // only.
        terms.findViewById(R.id.setting_title_back).performClick();
        assertTrue(terms.isFinishing());
    }

    @Test
    public void webScreenLoadsTheGivenUrlUnderTheGivenTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("intent_extra_title", "Help")
                .putExtra("intent_extra_url", "http://127.0.0.1/help.html");
        Activity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("Help", title(web));
        WebView view = web.findViewById(R.id.webview);
        // The WebView shadow records the last URL passed to it, which shows that the extra reached
        // the load unchanged.
        assertEquals("http://127.0.0.1/help.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void webScreenKeepsItsDefaultTitleAndLoadsNothingWithoutExtras() {
        Activity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals(web.getString(R.string.app_name), title(web));
        WebView view = web.findViewById(R.id.webview);
        // Null means no load was requested at all, not even one for an empty address.
        assertNull(shadowOf(view).getLastLoadedUrl());
    }
}
