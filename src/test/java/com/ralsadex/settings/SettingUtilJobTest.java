/*
 * Checks SettingUtil's default-home flow. While another app is registered for the home category,
 * isDefaultLauncher is false. With overlay permission granted, chooseDefaultLauncher starts a
 * home-category intent and also adds one overlay window. The test then registers this app's
 * package as a resolver of MAIN with HOME and expects isDefaultLauncher to become true, so the
 * check follows how the package manager resolves the home intent.
 */
package com.ralsadex.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class SettingUtilJobTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chooserOpensWithTheHintUntilThisAppIsTheHome() {
        // another home app, so that the system asks
        com.ralsadex.launcherpro.LauncherActivityJobTest.install("com.example.home", "Home", Intent.CATEGORY_HOME);
        assertFalse(SettingUtil.isDefaultLauncher(app));
        // Overlay permission is granted before the call, so the window assertion below runs with
        // that permission in place.
        ShadowSettings.setCanDrawOverlays(true);
        SettingUtil.chooseDefaultLauncher(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue(started.hasCategory(Intent.CATEGORY_HOME));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The single view in the window manager shadow is the hint window shown together with the
        // chooser.
        assertEquals(1, windows.getViews().size());

        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = app.getPackageName();
        home.activityInfo.name = "Home";
        // Only this entry changes between the two isDefaultLauncher calls, so the true result
        // comes from this package now answering the home intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        assertTrue(SettingUtil.isDefaultLauncher(app));
    }
}
