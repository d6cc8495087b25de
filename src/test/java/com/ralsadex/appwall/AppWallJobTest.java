/*
 * Checks that opening the app wall starts MVActivity with unit id 14015 in its intent, and that
 * the activity built from that intent stays open after setup.
 */
package com.ralsadex.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mobvista.msdk.shell.MVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppWallJobTest {

    @Test
    public void openWallStartsTheWallScreenWithItsUnit() {
        Application app = RuntimeEnvironment.getApplication();
        AppWallManager.getInstance().init(app);
        AppWallManager.getInstance().openWall();

        // Robolectric records started activities instead of running them, so the intent is read
        // back here.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MVActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("14015", started.getStringExtra("unit_id"));
        assertFalse(Robolectric.buildActivity(MVActivity.class, started).setup().get().isFinishing());
    }
}
