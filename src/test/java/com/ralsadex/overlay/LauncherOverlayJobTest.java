/*
 * Checks the hint window that LauncherOverlay.show puts up: one TextView with the above-Lollipop
 * hint text, placed with top gravity as an application-overlay window. The main looper removes it
 * once four seconds have passed. A second test dismisses an OverlayWindow before its delay and
 * checks that no window is left when that delay runs out. Robolectric's window manager shadow
 * records the added views, and idling the paused main looper moves forward the clock that drives
 * the removal.
 */
package com.ralsadex.overlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralsadex.settings.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LauncherOverlayJobTest {

    @Test
    public void hintWindowIsAddedAtTheTopAndRemovedAfterFourSeconds() {
        Context app = RuntimeEnvironment.getApplication();
        // The shadow keeps the list of views added through the application's window manager, so
        // the tests count windows directly instead of inspecting the screen.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));

        LauncherOverlay.show(app);
        List<View> views = windows.getViews();
        assertEquals(1, views.size());
        assertEquals(app.getString(R.string.setting_overlay_above_lollipop), ((TextView) views.get(0)).getText().toString());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) views.get(0).getLayoutParams();
        assertEquals(Gravity.TOP, params.gravity);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);

        // Idling 3999 ms and then 1 ms more pins the removal to exactly 4000 ms: one millisecond
        // short, the window must still be there, and at the mark it must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3999));
        assertEquals(1, windows.getViews().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(0, windows.getViews().size());
    }

    @Test
    public void hintDismissedBeforeItsDelayStaysGone() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        OverlayWindow overlay = new OverlayWindow(app);
        // The 4000 passed here is the same span the looper is idled through below, so the pending
        // removal is due within this test.
        overlay.showView(R.layout.default_launcher_overlay_above_lollipop, 0, 4000);

        // The dismiss comes first and the idle afterwards, so the scheduled removal runs with
        // nothing left on screen and the count must stay at zero.
        overlay.dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(0, windows.getViews().size());
    }
}
