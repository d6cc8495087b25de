/*
 * Tests PermissionHelper's delayed request round: request() asks only for permissions not yet
 * held, after the given delay, returns true when none are missing, and splits the result into
 * granted and denied callbacks followed by onFinish. Helpers are fetched per request code with
 * getInstance, and the callback appends to heard, which JUnit recreates empty for each test.
 */
package com.ralsadex.launcherpro.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionRoundTest {

    private static final String CONTACTS = "android.permission.READ_CONTACTS";
    private static final String SMS = "android.permission.READ_SMS";
    private static final String CALLS = "android.permission.READ_CALL_LOG";

    private final List<String> heard = new ArrayList<>();

    private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
        @Override public void onGranted(String[] permissions) { heard.add("granted" + Arrays.toString(permissions)); }
        @Override public void onFinish() { heard.add("finish"); }
        @Override public void onDenied(String[] permissions) { heard.add("denied" + Arrays.toString(permissions)); }
    };

    @Test
    public void onlyTheMissingPermissionsAreAskedAfterTheDelayAndTheResultIsSplit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(CALLS);
        ShadowActivity shadow = shadowOf(activity);

        // CALLS is already granted, so request returns false and asks for the other two; nothing
        // is asked until the main looper has advanced the full 1000 ms delay, checked at 999 and
        // then at 1000.
        assertFalse(PermissionHelper.getInstance(1).request(activity, callback, 1000, new String[]{CONTACTS, CALLS, SMS}));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadow.getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        // The asked list keeps the given order with the held permission removed.
        assertEquals(Arrays.asList(CONTACTS, SMS), Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions));

        // another code's result, routed as the activity does, leaves this round open
        PermissionHelper.getInstance(2).onRequestPermissionsResult(2, new String[]{CONTACTS}, new int[]{0});
        assertTrue(heard.isEmpty());

        int[] grants = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
        PermissionHelper.getInstance(1).onRequestPermissionsResult(1, new String[]{CONTACTS, SMS}, grants);
        // The same result delivered twice is reported once: one granted, one denied, one finish.
        PermissionHelper.getInstance(1).onRequestPermissionsResult(1, new String[]{CONTACTS, SMS}, grants);
        assertEquals(Arrays.asList("granted[" + CONTACTS + "]", "denied[" + SMS + "]", "finish"), heard);
    }

    @Test
    public void nothingIsAskedWhenEverythingIsHeld() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(CONTACTS, SMS);

        // Everything is held: request returns true, nothing is asked and no callback runs, not
        // even onFinish.
        assertTrue(PermissionHelper.getInstance(1).request(activity, callback, 0, new String[]{CONTACTS, SMS}));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertTrue(heard.isEmpty());
    }
}
