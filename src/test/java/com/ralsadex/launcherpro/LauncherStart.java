/*
 * Starts one screen of the app under Robolectric and prints its view tree instead of checking
 * anything. start picks an intent from the screen property, installs fake apps for the home
 * screen, resolves the intent through the manifest, builds the resolved activity through to
 * resumed and settles the main and worker loopers. It then prints one line per view, indented by
 * depth, to standard output. For the launcher these are the GL views under the GLContentView
 * roots; for any other screen they are the Android views under the content view.
 */
package com.ralsadex.launcherpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.graphics.engine.view.GLContentView;
import com.graphics.engine.view.GLView;
import com.graphics.engine.view.GLViewGroup;
import com.ralsadex.launcherpro.appdrawer.view.DrawerItemView;
import com.ralsadex.launcherpro.common.core.TaskExecutor;
import com.ralsadex.launcherpro.common.view.item.ItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The start of the program in Robolectric, its host here (see README, "Start"):
 * {@code mvn -B -q test -Dtest=LauncherStart -Dscreen=home}. Starts the application and the
 * screen named by -Dscreen from the manifest through to resumed and prints what it holds.
 * Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {
    /** Apps installed into the package manager, so that the home screen has some to show. */
    private static final String[][] APPS = {
            {"com.example.mail", "Mail"}, {"com.example.maps", "Maps"}, {"com.example.camera", "Camera"},
            {"com.example.music", "Music"}, {"com.example.notes", "Notes"}};

    @Test
    public void start() throws Exception {
        // home is used when no screen is given.
        String screen = System.getProperty("screen", "home");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The update checks go to this machine, where nothing listens, unless pointed elsewhere.
        System.setProperty("update.settings.url", System.getProperty("update.settings.url", "http://127.0.0.1:1/api/upgrade"));
        System.setProperty("update.tips.server", System.getProperty("update.tips.server", "http://127.0.0.1:1"));
        Intent intent;
        // Only the home screen needs installed apps.
        if ("home".equals(screen)) {
            for (String[] app : APPS) {
                install(app[0], app[1]);
            }
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        } else if ("search-settings".equals(screen)) {
            intent = new Intent("com.ralsadex.mibc.launcherpro.hisearch.ACTION_SEARCHSETTING");
        } else if ("web".equals(screen)) {
            // url defaults to a loopback page; title is null unless it is given.
            intent = new Intent().setClassName(pkg, "com.ralsadex.settings.web.WebActivity")
                    .putExtra("intent_extra_url", System.getProperty("url", "http://127.0.0.1/"))
                    .putExtra("intent_extra_title", System.getProperty("title"));
        } else if ("privacy".equals(screen)) {
            intent = new Intent().setClassName(pkg, "com.ralsadex.settings.web.PrivacyPolicyActivity");
        } else if ("terms".equals(screen)) {
            intent = new Intent().setClassName(pkg, "com.ralsadex.settings.web.TermsServiceActivity");
        } else {
            throw new IllegalArgumentException("-Dscreen=" + screen + ": home, search-settings, web, privacy or terms");
        }
        // Resolving through the package manager fails here when the manifest declares no activity
        // for the intent.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (found == null) {
            throw new IllegalStateException("the manifest has no screen for " + intent);
        }
        // The intent is made explicit with the resolved class before the activity is built.
        intent.setClassName(found.activityInfo.packageName, found.activityInfo.name);
        // asSubclass fails for a class that is not an Activity.
        Class<? extends Activity> type = Class.forName(found.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();

        StringBuilder out = new StringBuilder();
        // A screen that finishes during start is reported as finishing rather than resumed.
        out.append(RuntimeEnvironment.getApplication().getClass().getSimpleName()).append(" started ")
                .append(type.getSimpleName()).append(" (").append(screen).append("): ")
                .append(activity.isFinishing() ? "finishing" : "resumed").append('\n');
        if (activity instanceof LauncherActivity) {
            // mRoots is GLContentView's private list of root views, read by reflection from the
            // top container's first child.
            Field roots = GLContentView.class.getDeclaredField("mRoots");
            roots.setAccessible(true);
            View content = ((LauncherActivity) activity).getTopContainer().getChildAt(0);
            for (Object root : (List<?>) roots.get(content)) {
                print((GLView) root, 0, out);
            }
        } else {
            print(activity.getWindow().getDecorView().findViewById(android.R.id.content), 0, out);
        }
        System.out.print(out);
        System.out.flush();
    }

    private static void install(String pkg, String label) {
        LauncherActivityJobTest.install(pkg, label, Intent.CATEGORY_LAUNCHER);
    }

    /** Runs what the main thread and the launcher's worker have queued, until both are idle. */
    private static void settle() {
        // Four rounds of both loopers, then one more main idle for anything the worker's last
        // round posted.
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(TaskExecutor.getLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String name(int id) {
        try {
            // View.NO_ID and 0 print nothing; an id with no resource entry prints as its number.
            return id == View.NO_ID || id == 0 ? "" : " #" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return " #" + id;
        }
    }

    private static void line(StringBuilder out, int depth, Object view, int id, boolean visible, CharSequence text) {
        // Two spaces per level of depth.
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        // Anonymous classes have an empty simple name, so the full class name is printed instead.
        out.append(view.getClass().getSimpleName().isEmpty() ? view.getClass().getName() : view.getClass().getSimpleName())
                .append(name(id));
        if (text != null) {
            out.append(" \"").append(text).append('"');
        }
        out.append(visible ? "" : " (hidden)").append('\n');
    }

    private static void print(GLView view, int depth, StringBuilder out) {
        // Only items carrying DrawerItemView data have a title to print.
        CharSequence title = view instanceof ItemView && ((ItemView) view).getItemData() instanceof DrawerItemView.ItemData
                ? ((DrawerItemView.ItemData) ((ItemView) view).getItemData()).getTitle() : null;
        line(out, depth, view, view.getId(), view.isVisible(), title);
        if (view instanceof GLViewGroup) {
            for (int i = 0; i < ((GLViewGroup) view).getChildCount(); i++) {
                print(((GLViewGroup) view).getChildAt(i), depth + 1, out);
            }
        }
    }

    private static void print(View view, int depth, StringBuilder out) {
        // Text for a TextView, the loaded URL for a WebView, and nothing for other views.
        line(out, depth, view, view.getId(), view.getVisibility() == View.VISIBLE,
                view instanceof TextView ? ((TextView) view).getText() : view instanceof WebView ? ((WebView) view).getUrl() : null);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), depth + 1, out);
            }
        }
    }
}
